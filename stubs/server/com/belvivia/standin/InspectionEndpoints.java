package com.belvivia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in endpoints of the first-inspection and vehicle dialogs. State sections:
 * "firstInspection" {receiveBaseId: {itemSn: text}} (the receive must exist in "receives"),
 * "maintainPlans" {id: {id, carNum, items[{name, nextMile, nextDate}]}}; the brand search reads
 * "carBrands" {brands: {id: {label, brandName, styles[{label, value, styleName, carStyleId}]}}}.
 */
class InspectionEndpoints {

    static void register(StandInServer server) {
        server.route("receive/first/item", req -> {
            JsonObject items = items(server, req.longParam("receiveBaseId"));
            String sn = required(req, "sn");
            return items.has(sn) ? items.get(sn).getAsString() : "";
        });
        server.route("receive/first/item/save", req -> {
            JsonObject items = items(server, req.longParam("receiveBaseId"));
            String content = req.param("content");
            items.addProperty(required(req, "sn"), content == null ? "" : content);
            return null;
        });
        server.route("car/brand/search", req -> {
            String keyword = required(req, "keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            JsonObject brands = server.state("carBrands").getAsJsonObject("brands");
            if (brands == null || keyword.isEmpty()) return found;
            for (Map.Entry<String, JsonElement> e : brands.entrySet()) {
                JsonObject brand = e.getValue().getAsJsonObject();
                String brandName = text(brand, "brandName", text(brand, "label", ""));
                for (JsonElement s : brand.getAsJsonArray("styles")) {
                    JsonObject style = s.getAsJsonObject();
                    String styleName = text(style, "styleName", text(style, "label", ""));
                    String label = brandName + " " + styleName;
                    int at = label.toLowerCase(Locale.ROOT).indexOf(keyword);
                    if (at < 0) continue;
                    JsonObject hit = new JsonObject();
                    hit.addProperty("label", label.substring(0, at) + "<em>" + label.substring(at, at + keyword.length())
                            + "</em>" + label.substring(at + keyword.length()));
                    hit.addProperty("value", e.getKey());
                    hit.addProperty("brandName", brandName);
                    hit.addProperty("styleName", styleName);
                    hit.addProperty("carStyleId", text(style, "carStyleId", text(style, "value", "")));
                    found.add(hit);
                }
            }
            return found;
        });
        server.route("car/maintain/plan", req -> {
            JsonObject plan = server.state("maintainPlans").getAsJsonObject(String.valueOf(req.longParam("id")));
            if (plan == null) throw new StandInServer.ApiError(404, "no maintenance plan " + req.param("id"));
            return plan.has("items") ? plan.getAsJsonArray("items").deepCopy() : new JsonArray();
        });
    }

    /**
     * The saved first-inspection items of a receive (an unknown receive answers 404).
     */
    private static JsonObject items(StandInServer server, long receiveBaseId) {
        String id = String.valueOf(receiveBaseId);
        if (!server.state("receives").has(id)) throw new StandInServer.ApiError(404, "no receive " + id);
        JsonObject all = server.state("firstInspection");
        if (!all.has(id)) all.add(id, new JsonObject());
        return all.getAsJsonObject(id);
    }

    private static String required(StandInServer.Request req, String name) {
        String v = req.param(name);
        if (v == null || v.isEmpty()) throw new StandInServer.ApiError(400, "missing parameter " + name);
        return v;
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }
}
