package com.belvivia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in endpoints of the appointment, input, share, used-car and staff dialogs. State:
 * "plans" {id: {id, name, nextDate, nextMile}}, "tasks" {id: {id, receiveBaseId, serviceBaseId,
 * serviceBaseName, content}}, "workOrders" {workBaseId: {workBaseId, receiveBaseId, isDetection,
 * serviceBaseSn, serviceCategoryName, staffIds[]}}; the used car's price is written into
 * "usedCars" {id: {..., tagPrice}}.
 */
class DialogEndpoints {

    static void register(StandInServer server) {
        server.route("usedcar/price/update", req -> {
            JsonObject usedCar = byId(server, "usedCars", req.longParam("id"));
            usedCar.addProperty("tagPrice", req.param("tagPrice"));
            return null;
        });

        server.route("plan/save", req -> {
            JsonObject body = req.body();
            JsonObject plan = byId(server, "plans", body.has("id") ? body.get("id").getAsLong() : 0);
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id")) plan.add(e.getKey(), e.getValue().deepCopy());
            }
            return plan.deepCopy();
        });

        server.route("task/create", req -> {
            JsonObject task = req.body().deepCopy();
            JsonObject tasks = server.state("tasks");
            long id = nextId(tasks, 1201);
            task.addProperty("id", id);
            tasks.add(String.valueOf(id), task);
            return task.deepCopy();
        });
        server.route("task/detail", req -> byId(server, "tasks", req.longParam("taskId")).deepCopy());

        server.route("work/save", req -> {
            JsonObject orders = server.state("workOrders");
            long workBaseId = req.longParam("workBaseId");
            JsonObject order;
            if (workBaseId > 0) {
                order = byId(server, "workOrders", workBaseId);
            } else {
                workBaseId = nextId(orders, 1001);
                order = new JsonObject();
                order.addProperty("workBaseId", workBaseId);
                orders.add(String.valueOf(workBaseId), order);
            }
            boolean isDetection = Boolean.parseBoolean(req.param("isDetection"));
            order.addProperty("receiveBaseId", req.longParam("receiveBaseId"));
            order.addProperty("isDetection", isDetection);
            if (req.param("serviceBaseSn") != null) order.addProperty("serviceBaseSn", req.param("serviceBaseSn"));
            order.addProperty("serviceCategoryName", isDetection ? "Detection" : "Repair");
            order.add("staffIds", ids(req.param("staffIds")));
            JsonObject answer = new JsonObject();
            answer.addProperty("workBaseId", workBaseId);
            answer.addProperty("serviceCategoryName", order.get("serviceCategoryName").getAsString());
            return answer;
        });
        server.route("work/staff/assign", req -> {
            JsonObject order = byId(server, "workOrders", req.longParam("workBaseId"));
            order.add("staffIds", ids(req.param("staffIds")));
            return null;
        });
    }

    private static JsonArray ids(String commaJoined) {
        JsonArray ids = new JsonArray();
        if (commaJoined != null && !commaJoined.isEmpty()) {
            for (String id : commaJoined.split(",")) ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }

    private static JsonObject byId(StandInServer server, String section, long id) {
        JsonObject o = server.state(section).getAsJsonObject(String.valueOf(id));
        if (o == null) throw new StandInServer.ApiError(404, "no " + section + " id " + id);
        return o;
    }

    private static long nextId(JsonObject section, long first) {
        long id = first - 1;
        for (String key : section.keySet()) id = Math.max(id, Long.parseLong(key));
        return id + 1;
    }
}
