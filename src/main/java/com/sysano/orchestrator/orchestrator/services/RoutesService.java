/*
 * Maps an incoming path and HTTP method to a Route from a table that is loaded once from classpath
 * static/routes.json in the constructor and is only read afterwards. getRoute scans the table in
 * file order and returns the first route whose regex is found in the path and whose method
 * matches. For project routes it returns a copy that carries the id parsed from the path, and on a
 * miss it adds a wildcard CORS header and throws NotFoundException.
 */
package com.sysano.orchestrator.orchestrator.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sysano.orchestrator.orchestrator.exceptions.NotFoundException;
import com.sysano.orchestrator.orchestrator.models.Route;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ServerWebExchange;

@Service
public class RoutesService {
    private List<Route> routes;

    private final ResourceLoader resourceLoader;

    @Autowired
    public RoutesService(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // If the file is missing or malformed, the constructor throws UncheckedIOException, so
            // creation of this bean fails.
            InputStream inputStream = resourceLoader.getResource("classpath:static/routes.json").getInputStream();
            this.routes = objectMapper.readValue(inputStream, new TypeReference<List<Route>>(){});
        } catch (IOException e) {
            System.out.println("Error not Found routes.json");
            throw new UncheckedIOException(e);
        }
    }
    
    public Route getRoute(String path, String method, ServerWebExchange exchange) {
        for (Route route : this.routes) {
            Pattern pattern = Pattern.compile(route.getPath());
            Matcher matcher = pattern.matcher(path);
            
            // find() is unanchored, so the pattern "/users" also matches "/api/users/7" unless the
            // route anchors it with ^ and $, which makes the order in routes.json matter. The
            // method check is a case-sensitive equals.
            if (matcher.find() && route.getMethod().equals(method)) {
                if (route.getProject()) {
                    // A project route must capture a numeric id as group 1. For example,
                    // "/projects/(\d+)" against "/projects/42/tasks" gives 42. The request gets its own
                    // copy, so the shared route keeps no id.
                    String projectId = matcher.group(1);
                    route = route.withProjectId(Long.parseLong(projectId));
                }
                return route;
            }
        }

        exchange.getResponse().getHeaders().add("Access-Control-Allow-Origin", "*");
        System.out.println("Route not found");
        throw new NotFoundException("Route not found");
    }
}
