/*
 * Defines the gateway's four routes and the filter chain each one runs before forwarding. Paths
 * under /admin and /auth go to the users service URI and /etl to the ETL service URI, both read
 * from configuration. Every route first resolves the route definition and then rewrites the path.
 * The guarded routes authenticate in between, then add the user id query parameter or scrub the
 * response, and finally log successful responses.
 */
package com.sysano.orchestrator.orchestrator.configs;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.gateway.route.RouteLocator;
import org.springframework.cloud.gateway.route.builder.RouteLocatorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GatewayConfig {

    /**
     * Base URI of the users service, taken from the users.api.uri property, which has no default
     * and must be set at startup.
     */
    @Value("${users.api.uri}")
    private String usersApiUri;

    /**
     * Base URI of the ETL service, from etl.api.uri.
     */
    @Value("${etl.api.uri}")
    private String etlApiUri;

    /**
     * The factories are injected as Spring beans so the services they autowire are available to
     * the filters they build.
     */
    @Autowired
    private AuthenticationGatewayFilterFactory authenticationFilterFactory;

    @Autowired
    private RemovePathGatewayFilterFactory removePathFilterFactory;

    @Autowired
    private ResponseLoggingGatewayFilterFactory responseLoggingFilterFactory;

    @Autowired
    private RouteValidationGatewayFilterFactory routeValidationFilterFactory;

    @Autowired
    private ScrubResponseGatewayFilterFactory scrubResponseGatewayFilterFactory;

    @Autowired
    private QueryParameterGatewayFilterFactory queryParameterGatewayFilterFactory;

    /**
     * Order within each filters block matters: route validation must come before authentication,
     * which reads currentRoute, and authentication must come before the query parameter and
     * logging filters, which read userId. Path rewriting follows route validation, so the lookup
     * sees the original prefixed path.
     */
    @Bean
    public RouteLocator customRouteLocator(RouteLocatorBuilder builder) {
        // userFiles is declared before admin, and both patterns match /admin/api/files/...;
        // userFiles adds the userId query parameter instead of scrubbing the response. The auth
        // route has no authentication or logging filter, so its requests reach the users service
        // without a token.
        return builder
                .routes()
                .route("userFiles", r -> r
                    .path("/admin/api/files/**")
                    .filters(f ->
                        f.filter(
                            routeValidationFilterFactory.apply(new RouteValidationGatewayFilterFactory.Config())
                        )
                        .filter(
                            authenticationFilterFactory.apply(new AuthenticationGatewayFilterFactory.Config())
                        )
                        .filter(
                            removePathFilterFactory.apply(new RemovePathGatewayFilterFactory.Config())
                        )
                        .filter(
                            queryParameterGatewayFilterFactory.apply(new QueryParameterGatewayFilterFactory.Config())
                        )
                        .filter(
                            responseLoggingFilterFactory.apply(new ResponseLoggingGatewayFilterFactory.Config())
                        )
                    )
                    .uri(usersApiUri)
                )
                .route("admin", r -> r
                    .path("/admin/**")
                    .filters(f ->
                        f.filter(
                            routeValidationFilterFactory.apply(new RouteValidationGatewayFilterFactory.Config())
                        )
                        .filter(
                            authenticationFilterFactory.apply(new AuthenticationGatewayFilterFactory.Config())
                        )
                        .filter(
                            removePathFilterFactory.apply(new RemovePathGatewayFilterFactory.Config())
                        )
                        .filter(
                            scrubResponseGatewayFilterFactory.apply(new ScrubResponseGatewayFilterFactory.Config())
                        )
                        .filter(
                            responseLoggingFilterFactory.apply(new ResponseLoggingGatewayFilterFactory.Config())
                        )
                    )
                    .uri(usersApiUri)
                )
                .route("auth", r -> r
                    .path("/auth/**")
                    .filters(f ->
                        f.filter(
                            routeValidationFilterFactory.apply(new RouteValidationGatewayFilterFactory.Config())
                        )
                        .filter(
                            removePathFilterFactory.apply(new RemovePathGatewayFilterFactory.Config())
                        )
                    )
                    .uri(usersApiUri)
                )
                .route("etl", r -> r
                    .path("/etl/**")
                    .filters(f ->
                        f.filter(
                            routeValidationFilterFactory.apply(new RouteValidationGatewayFilterFactory.Config())
                        )
                        .filter(
                            authenticationFilterFactory.apply(new AuthenticationGatewayFilterFactory.Config())
                        )
                        .filter(
                            removePathFilterFactory.apply(new RemovePathGatewayFilterFactory.Config())
                        )
                        .filter(
                            queryParameterGatewayFilterFactory.apply(new QueryParameterGatewayFilterFactory.Config())
                        )
                        .filter(
                            responseLoggingFilterFactory.apply(new ResponseLoggingGatewayFilterFactory.Config())
                        )
                    )
                    .uri(etlApiUri)
                )
                .build();
    }
}
