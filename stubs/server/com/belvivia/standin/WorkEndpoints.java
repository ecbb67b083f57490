package com.belvivia.standin;

import com.google.gson.JsonObject;

/**
 * Stand-in endpoints: work problems marked on a work order.
 * State: "workProblems" {id: {id, workBaseId, title, status}}.
 */
class WorkEndpoints {

    static void register(StandInServer server) {
        server.route("work/problem", req -> {
            JsonObject problem = server.state("workProblems").getAsJsonObject(String.valueOf(req.longParam("id")));
            if (problem == null) throw new StandInServer.ApiError(404, "no work problem " + req.param("id"));
            return problem;
        });
    }
}
