/*
 * Resolves the route definition for each request from its path and HTTP method through
 * RoutesService and stores it on the exchange as currentRoute. The authentication and response
 * logging filters read that attribute, so this filter is placed first in every route in
 * GatewayConfig.
 */
package com.sysano.orchestrator.orchestrator.configs;

import com.sysano.orchestrator.orchestrator.models.Route;
import com.sysano.orchestrator.orchestrator.services.RoutesService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.GatewayFilterFactory;
import org.springframework.stereotype.Component;

@Component
public class RouteValidationGatewayFilterFactory implements GatewayFilterFactory<RouteValidationGatewayFilterFactory.Config> {

    @Autowired
    private RoutesService routesService;

    @Override
    public GatewayFilter apply(RouteValidationGatewayFilterFactory.Config config) {
        return (exchange, chain) -> {
            System.out.println("RouteValidationGatewayFilterFactory");
            // Look up the route definition matching the request path and method
            String requestPath = exchange.getRequest().getPath().toString();
            // name() gives the method in upper case, e.g. GET.
            String requestMethod = exchange.getRequest().getMethod().name();

            // The path is read before RemovePathGatewayFilterFactory rewrites it, so the lookup
            // sees the full prefixed path such as /admin/api/files/3.
            Route route = this.routesService.getRoute(requestPath, requestMethod, exchange);
            System.out.println("Route: " + route);

            exchange.getAttributes().put("currentRoute", route);

            return chain.filter(exchange);
        };
    }

    public List<String> shortcutFieldOrder() {
        return Collections.emptyList();
    }

    public static class Config {
    }
}
