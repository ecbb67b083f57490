package com.belvivia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of the used-car screens that save by themselves: recommendation text, sale
 * price, basic information. Each works on a used car of the "usedCars" section (kept by
 * GroundEndpoints; an unknown id is a 404) and changes that car, so later reads of it show the
 * save (recommendations; tagPrice and status "SALEING"; carNum, vin, dashboardMileage). Each save
 * is also kept whole in this area's own section, keyed by used car id: "usedCarRecommendations"
 * {id: text}, "usedCarSales" {id: {tagPrice, status}}, "usedCarInfo" {id: the saved bean}.
 */
class ScreenEndpoints {

    static void register(StandInServer server) {
        server.route("usedcar/recommendations/save", req -> {
            long id = req.longParam("id");
            JsonObject usedCar = usedCar(server, id);
            String text = req.param("recommendations");
            if (text == null) text = "";
            usedCar.addProperty("recommendations", text);
            server.state("usedCarRecommendations").addProperty(String.valueOf(id), text);
            return null;
        });
        server.route("usedcar/sale/save", req -> {
            long id = req.longParam("id");
            JsonObject usedCar = usedCar(server, id);
            String tagPrice = req.param("tagPrice");
            if (tagPrice == null || tagPrice.isEmpty()) {
                // a re-check keeps the price the car has
                tagPrice = usedCar.get("tagPrice").getAsString();
            }
            try {
                Double.parseDouble(tagPrice);
            } catch (Exception e) {
                throw new StandInServer.ApiError(400, "tagPrice must be a number: " + tagPrice);
            }
            usedCar.addProperty("tagPrice", tagPrice);
            usedCar.addProperty("status", "SALEING");
            JsonObject sale = new JsonObject();
            sale.addProperty("tagPrice", tagPrice);
            sale.addProperty("status", "SALEING");
            server.state("usedCarSales").add(String.valueOf(id), sale);
            return null;
        });
        server.route("usedcar/info/save", req -> {
            JsonObject info = req.body();
            long id = info.has("id") ? info.get("id").getAsLong() : 0;
            JsonObject usedCar = usedCar(server, id);
            // the fields the screen edits; the rest of the bean is the page's own copy
            for (String field : new String[]{"carNum", "vin", "dashboardMileage"}) {
                if (info.has(field)) usedCar.add(field, info.get(field).deepCopy());
            }
            server.state("usedCarInfo").add(String.valueOf(id), info.deepCopy());
            return null;
        });
    }

    /**
     * The live used car {@code id}, or an error envelope for an unknown id.
     */
    private static JsonObject usedCar(StandInServer server, long id) {
        JsonElement car = server.state("usedCars").get(String.valueOf(id));
        if (car == null || !car.isJsonObject()) throw new StandInServer.ApiError(404, "no used car " + id);
        return car.getAsJsonObject();
    }
}
