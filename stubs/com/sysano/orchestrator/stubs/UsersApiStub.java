package com.sysano.orchestrator.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A stand-in for the users API, which this project does not hold: sign-in, token verification,
 * the users, the log and the users' files, from stubs/users-api.json. Tokens and log entries live
 * in memory.
 */
public class UsersApiStub extends StubServer {

    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> files;
    private final List<Map<String, Object>> logs = new ArrayList<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();

    public UsersApiStub() throws IOException {
        Map<String, List<Map<String, Object>>> data = readData("users-api.json");
        users = data.get("users");
        files = data.get("files");
    }

    @Override
    protected void handle(HttpExchange exchange, String request) throws IOException {
        switch (request) {
            case "POST /api/users/login" -> {
                Map<String, Object> login = readBody(exchange);
                Map<String, Object> user = users.stream()
                        .filter(candidate -> candidate.get("email").equals(login.get("email"))
                                && candidate.get("password").equals(login.get("password")))
                        .findFirst().orElse(null);
                if (user == null) {
                    send(exchange, 401, null, "Wrong email or password");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                send(exchange, 200, Map.of("token", token), null);
            }
            case "POST /api/users/verify" -> {
                Map<String, Object> user = tokens.get(readBody(exchange).get("token"));
                if (user == null) {
                    send(exchange, 401, null, "Invalid token");
                } else {
                    send(exchange, 200, user, null);
                }
            }
            case "GET /api/users" -> send(exchange, 200, users, null);
            case "POST /api/logs" -> {
                Map<String, Object> entry = readBody(exchange);
                logs.add(entry);
                send(exchange, 201, entry, null);
            }
            case "GET /api/logs" -> send(exchange, 200, logs, null);
            case "GET /api/files" -> {
                String userId = query(exchange, "userId");
                send(exchange, 200, files.stream()
                        .filter(file -> String.valueOf(file.get("userId")).equals(userId))
                        .collect(Collectors.toList()), null);
            }
            default -> send(exchange, 404, null, "Not found");
        }
    }
}
