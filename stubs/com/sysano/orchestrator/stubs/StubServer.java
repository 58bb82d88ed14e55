package com.sysano.orchestrator.stubs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the two stand-ins (UsersApiStub for the users API, EtlApiStub for the ETL API) share: an
 * HTTP server on localhost, their JSON data read from stubs/, and answers wrapped as
 * {"payload": ..., "errors": ...}. main starts both, on 8081 and 8082.
 */
public abstract class StubServer {

    protected static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Answers one request; request is the method and the path without a trailing slash.
     */
    protected abstract void handle(HttpExchange exchange, String request) throws IOException;

    /**
     * Starts on the port (0 for a free one) and returns the port it listens on.
     */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath().replaceAll("(.)/$", "$1");
                handle(exchange, exchange.getRequestMethod() + " " + path);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    protected static Map<String, List<Map<String, Object>>> readData(String file) throws IOException {
        return MAPPER.readValue(Paths.get("stubs", file).toFile(), new TypeReference<Map<String, List<Map<String, Object>>>>() {});
    }

    protected static Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        return MAPPER.readValue(exchange.getRequestBody(), new TypeReference<Map<String, Object>>() {});
    }

    protected static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            if (nameAndValue.length == 2 && nameAndValue[0].equals(name)) {
                return nameAndValue[1];
            }
        }
        return null;
    }

    protected static void send(HttpExchange exchange, int status, Object payload, Object errors) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("payload", payload);
        answer.put("errors", errors);
        byte[] body = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    public static void main(String[] args) throws IOException {
        new UsersApiStub().start(8081);
        new EtlApiStub().start(8082);
        System.out.println("Users API stand-in on 8081, ETL API stand-in on 8082");
    }
}
