package com.sysano.orchestrator.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the ETL API, which this project does not hold: its users, kept in memory from
 * the posts, and its projects, from stubs/etl-api.json, each read only by the user who owns it.
 */
public class EtlApiStub extends StubServer {

    private static final String PROJECT = "GET /api/projects/";

    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> projects;

    public EtlApiStub() throws IOException {
        Map<String, List<Map<String, Object>>> data = readData("etl-api.json");
        users = data.get("users");
        projects = data.get("projects");
    }

    @Override
    protected void handle(HttpExchange exchange, String request) throws IOException {
        if (request.startsWith(PROJECT)) {
            String id = request.substring(PROJECT.length());
            String userId = query(exchange, "userId");
            Map<String, Object> project = projects.stream()
                    .filter(candidate -> String.valueOf(candidate.get("id")).equals(id)
                            && String.valueOf(candidate.get("userId")).equals(userId))
                    .findFirst().orElse(null);
            if (project == null) {
                send(exchange, 404, null, "Project not found");
            } else {
                send(exchange, 200, project, null);
            }
        } else if (request.equals("POST /api/users")) {
            Map<String, Object> user = readBody(exchange);
            users.add(user);
            send(exchange, 201, user, null);
        } else if (request.equals("GET /api/users")) {
            send(exchange, 200, users, null);
        } else {
            send(exchange, 404, null, "Not found");
        }
    }
}
