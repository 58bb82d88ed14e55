/*
 * Starts the gateway as a Spring Boot application, whose component scan picks up the filter
 * factories and route configuration in this package.
 */
package com.sysano.orchestrator.orchestrator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OrchestratorApplication {

    public static void main(String[] args) {
        SpringApplication.run(OrchestratorApplication.class, args);
    }

}
