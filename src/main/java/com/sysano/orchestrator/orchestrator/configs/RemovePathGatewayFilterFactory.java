/*
 * Rewrites the request path by collapsing the /auth/api, /admin/api and /etl/api segments to /api
 * before forwarding, so downstream services see their own /api paths.
 */
package com.sysano.orchestrator.orchestrator.configs;

import java.util.Collections;
import java.util.List;

import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.GatewayFilterFactory;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component
public class RemovePathGatewayFilterFactory implements GatewayFilterFactory<RemovePathGatewayFilterFactory.Config> {

    @Override
    public GatewayFilter apply(RemovePathGatewayFilterFactory.Config config) {
        return (exchange, chain) -> {
            String originalPath = exchange.getRequest().getPath().toString();
            // replaceAll takes a regex, but these patterns have no special characters; every
            // occurrence anywhere in the path is replaced, e.g. /admin/api/files/3 becomes
            // /api/files/3, while /auth/login has no match and is unchanged.
            String newPath = originalPath.replaceAll("/auth/api", "/api");
            newPath = newPath.replaceAll("/admin/api", "/api");
            newPath = newPath.replaceAll("/etl/api", "/api");
            System.out.println("newPath: " + newPath);
            ServerHttpRequest request = exchange.getRequest().mutate().path(newPath).build();
            ServerWebExchange mutatedExchange = exchange.mutate().request(request).build();
            return chain.filter(mutatedExchange);
        };
    }

    public List<String> shortcutFieldOrder() {
        return Collections.emptyList();
    }

    public static class Config {
    }
}
