/*
 * Records an audit log entry after the downstream response completes, using the user id and the
 * matched route's message stored on the exchange by earlier filters.
 */
package com.sysano.orchestrator.orchestrator.configs;

import com.sysano.orchestrator.orchestrator.models.Route;
import com.sysano.orchestrator.orchestrator.services.LogService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.GatewayFilterFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class ResponseLoggingGatewayFilterFactory implements GatewayFilterFactory<ResponseLoggingGatewayFilterFactory.Config> {

    @Autowired
    private LogService logService;

    @Override
    public GatewayFilter apply(Config config) {
        // then starts the logging step only after the rest of the chain completes, so the response
        // status is known; Mono.fromRunnable defers it until subscription.
        return (exchange, chain) -> chain.filter(exchange)
                .then(Mono.fromRunnable(() -> {
                    System.out.println("ResponseLoggingGatewayFilterFactory");
                    // Both attributes come from the route validation and authentication filters,
                    // which come earlier in every route that uses this filter.
                    Long userId = exchange.getAttribute("userId");
                    Route route = exchange.getAttribute("currentRoute");


                    System.out.println("userId: " + userId);
                    System.out.println("route: " + route.getMessage());
                    System.out.println("statusCode: " + exchange.getResponse().getStatusCode().value());

                    // Only successful responses are logged
                    if (exchange.getResponse().getStatusCode().value() >= 200 && exchange.getResponse().getStatusCode().value() < 300) {
                        logService.registerLog(userId, route.getMessage());
                    }


                }));
    }

    public List<String> shortcutFieldOrder() {
        return Collections.emptyList();
    }

    public static class Config {
    }
}
