package com.sysano.orchestrator.orchestrator;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.gateway.route.RouteLocator;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GatewayTests {

    @Autowired
    private WebTestClient client;

    @Autowired
    private RouteLocator routeLocator;

    @Test
    void startsWithTheFourRoutesAndRefusesAPathMissingFromRoutesJson() {
        assertThat(routeLocator.getRoutes().map(route -> route.getId()).collectList().block())
                .containsExactly("userFiles", "admin", "auth", "etl");

        client.get().uri("/admin/api/unknown").exchange().expectStatus().isNotFound();
    }
}
