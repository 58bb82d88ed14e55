/*
 * Publishes an OpenAPI documentation group named orchestrator-public that covers only request
 * paths under /api.
 */
package com.sysano.orchestrator.orchestrator.configs;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SwaggerConfig {
    @Bean
    public GroupedOpenApi publicApi() {
        return GroupedOpenApi.builder()
                .group("orchestrator-public")
                .pathsToMatch("/api/**")
                .build();
    }
}
