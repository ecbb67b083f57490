package com.belvivia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints: reports sent to the car owner's phone, and the used-car staff.
 * State: "reports" {reportId: {ownerMobile}}, "sentReports" [{kind, reportId, phone}],
 * "staff" {list: [{id, name}], cars: {carId: [staffId...]}}.
 */
class ReportEndpoints {

    static void register(StandInServer server) {
        server.route("report/owner/mobile", req -> {
            JsonObject report = server.state("reports").getAsJsonObject(String.valueOf(req.longParam("reportId")));
            if (report == null) throw new StandInServer.ApiError(404, "no report " + req.param("reportId"));
            return report.get("ownerMobile");
        });
        server.route("report/send", req -> send(server, "alone", req));
        server.route("report/work/send", req -> send(server, "work", req));
        server.route("staff/list", req -> server.state("staff").getAsJsonArray("list"));
        server.route("usedcar/staff/save", req -> {
            long carId = req.longParam("carId");
            JsonArray ids = new JsonArray();
            String staffIds = req.param("staffIds");
            if (staffIds != null && !staffIds.isEmpty()) {
                for (String id : staffIds.split(",")) ids.add(Long.parseLong(id.trim()));
            }
            JsonObject staff = server.state("staff");
            if (!staff.has("cars")) staff.add("cars", new JsonObject());
            staff.getAsJsonObject("cars").add(String.valueOf(carId), ids);
            return null;
        });
    }

    private static Object send(StandInServer server, String kind, StandInServer.Request req) {
        long reportId = req.longParam("reportId");
        if (!server.state("reports").has(String.valueOf(reportId))) {
            throw new StandInServer.ApiError(404, "no report " + reportId);
        }
        String phone = req.param("phone");
        if (phone == null || phone.isEmpty()) throw new StandInServer.ApiError(400, "phone is required");
        if (!server.state.has("sentReports")) server.state.add("sentReports", new JsonArray());
        JsonObject sent = new JsonObject();
        sent.addProperty("kind", kind);
        sent.addProperty("reportId", reportId);
        sent.addProperty("phone", phone);
        server.state.getAsJsonArray("sentReports").add(sent);
        return null;
    }
}
