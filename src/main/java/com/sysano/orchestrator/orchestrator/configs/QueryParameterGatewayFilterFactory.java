/*
 * Overwrites the userId query parameter of each non-DELETE request with the authenticated user id
 * that the authentication filter stored on the exchange, so downstream services receive the id set
 * by the gateway rather than one sent by the client.
 */
package com.sysano.orchestrator.orchestrator.configs;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.GatewayFilterFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class QueryParameterGatewayFilterFactory implements GatewayFilterFactory<QueryParameterGatewayFilterFactory.Config> {

    @Override
    public GatewayFilter apply(QueryParameterGatewayFilterFactory.Config config) {
        return (exchange, chain) -> {
            ServerHttpRequest request = exchange.getRequest();
            URI originalUri = request.getURI();
            HttpMethod method = request.getMethod();

            // DELETE requests are forwarded with their URI untouched.
            if (method != HttpMethod.DELETE) {
                Long userId = exchange.getAttribute("userId");

                System.out.println("QueryParameterGatewayFilterFactory: " + userId);

                // replaceQueryParam drops every existing userId value and appends the new one,
                // e.g. ?userId=99&x=1 with stored id 5 becomes ?x=1&userId=5; build(true) treats
                // the URI as already encoded, so existing percent-escapes are not encoded again.
                URI modifiedUri = UriComponentsBuilder.fromUri(originalUri)
                        .replaceQueryParam("userId", userId)
                        .build(true)
                        .toUri();

                ServerHttpRequest modifiedRequest = request.mutate().uri(modifiedUri).build();

                System.out.println("QueryParameterGatewayFilterFactory: " + modifiedRequest.getURI());

                return chain.filter(exchange.mutate().request(modifiedRequest).build());
            } else {
                return chain.filter(exchange);
            }
        };
    }

    public List<String> shortcutFieldOrder() {
        return Collections.emptyList();
    }

    public static class Config {
    }
}
