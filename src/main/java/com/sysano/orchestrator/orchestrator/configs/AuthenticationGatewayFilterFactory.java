/*
 * Authenticates gateway requests and checks that the user may use the matched route. The filter
 * built by apply reads a token, validates it through AuthService, and compares the route's modules
 * with the user's modules. It reads the currentRoute exchange attribute set earlier by the route
 * validation filter. It stores the user id under userId for the query parameter and logging
 * filters that run after it. Missing tokens and missing permissions are rejected by throwing
 * exceptions.
 */
package com.sysano.orchestrator.orchestrator.configs;

import com.sysano.orchestrator.orchestrator.dtos.response.GetUserResponseDto;
import com.sysano.orchestrator.orchestrator.exceptions.ForbiddenException;
import com.sysano.orchestrator.orchestrator.exceptions.UnauthorizedException;
import com.sysano.orchestrator.orchestrator.models.Route;
import com.sysano.orchestrator.orchestrator.services.AuthService;

import io.micrometer.core.instrument.util.StringUtils;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.GatewayFilterFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

@Component
public class AuthenticationGatewayFilterFactory implements GatewayFilterFactory<AuthenticationGatewayFilterFactory.Config> {

    @Autowired
    private AuthService authService;

    @Override
    public GatewayFilter apply(AuthenticationGatewayFilterFactory.Config config) {
        return (exchange, chain) -> {
            System.out.println("AuthenticationGatewayFilterFactory");
            // Extract the token from the Authorization header or query parameters

            String authorizationHeader = exchange.getRequest().getHeaders().getFirst(HttpHeaders.AUTHORIZATION);
            // A header that is absent, empty or not of the form "Bearer <jwt>" is ignored and the
            // token query parameter is tried instead, e.g. /etl/api/x?token=abc uses abc.
            if (StringUtils.isEmpty(authorizationHeader) || !authorizationHeader.startsWith("Bearer ")) {
                authorizationHeader = exchange.getRequest().getQueryParams().getFirst("token");
                if (StringUtils.isEmpty(authorizationHeader)) {
                    System.out.println("Missing or invalid token");
                    // The CORS header is added before throwing so a browser on any origin can read
                    // the 401 error.
                    exchange.getResponse().getHeaders().add("Access-Control-Allow-Origin", "*");
                    throw new UnauthorizedException("Missing or invalid token");
                }
            }

            // Strip the "Bearer " prefix of the header; a query parameter token has none
            String jwt = authorizationHeader.startsWith("Bearer ") ? authorizationHeader.substring(7) : authorizationHeader;

            // validateToken gets the exchange as well as the raw token; the user it returns
            // supplies the id and modules used below.
            GetUserResponseDto user = authService.validateToken(jwt, exchange);

            System.out.println("user: " + user);

            // Set by RouteValidationGatewayFilterFactory, which comes before this filter in each
            // route of GatewayConfig that uses it.
            Route route = exchange.getAttribute("currentRoute");

            System.out.println("route: " + route);

            validateRoute(route, user, exchange);

            saveAttributes(exchange, route, user);

            return chain.filter(exchange);
        };
    }

    /**
     * An empty module list means the route needs no module; otherwise the user must hold at least
     * one of them, or a 403 is thrown with the same CORS header.
     */
    public void validateRoute(Route route, GetUserResponseDto user, ServerWebExchange exchange) {
        // Check if the route requires modules
        if (!route.getModules().isEmpty() && !this.validateModules(route.getModules(), user)) {
            System.out.println("route.getModules(): " + route.getModules());
            exchange.getResponse().getHeaders().add("Access-Control-Allow-Origin", "*");
            throw new ForbiddenException("User does not have permission to access this resource");
        }
    }

    /**
     * Only the user id is stored; later filters read it as a Long.
     */
    public void saveAttributes(ServerWebExchange exchange, Route route, GetUserResponseDto user) {
        exchange.getAttributes().put("userId", user.getId());
    }

    /**
     * True only when the user's work position equals workArea exactly, by case-sensitive
     * String.equals.
     */
    public Boolean validateWorkArea(String workArea, GetUserResponseDto user) {
        return user.getWorkPosition().equals(workArea);
    }

    /**
     * Returns on the first route module the user also has, e.g. route [A, B] with user [B] gives
     * true; an empty list gives false.
     */
    public Boolean validateModules(List<String> modules, GetUserResponseDto user) {
        for (String module : modules) {
            if (user.getModules().contains(module)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No shortcut fields, since Config has none.
     */
    public List<String> shortcutFieldOrder() {
        return Collections.emptyList();
    }

    public static class Config {
    }
}
