/*
 * Provides one RestTemplate bean, singleton by default, for synchronous HTTP calls from other
 * components.
 */
package com.sysano.orchestrator.orchestrator.configs;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestConfig {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

}
