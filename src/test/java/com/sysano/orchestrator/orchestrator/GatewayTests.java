/*
 * Runs the whole application on a random port with UsersApiStub and EtlApiStub as its backends,
 * and drives it through WebTestClient. Most tests sign in through the auth route for a token, call
 * the admin or etl routes with it, and check the answers after the gateway's checks and filters.
 * The stub servers are never stopped and keep tokens, logs and added users in memory, so what one
 * test creates is seen by later ones.
 */
package com.sysano.orchestrator.orchestrator;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;

import com.fasterxml.jackson.databind.JsonNode;
import com.sysano.orchestrator.stubs.EtlApiStub;
import com.sysano.orchestrator.stubs.UsersApiStub;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.gateway.route.RouteLocator;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * The gateway as it runs, in front of the two stand-ins of stubs/ on free ports. Ana (user 1) has
 * every module, Luis (user 2) only documents.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GatewayTests {

    @Autowired
    private WebTestClient client;

    @Autowired
    private RouteLocator routeLocator;

    /**
     * Runs before the context is built. start(0) binds each stub to a free port and returns it,
     * and the two properties point the gateway at those ports.
     */
    @DynamicPropertySource
    static void backends(DynamicPropertyRegistry registry) throws IOException {
        int usersApiPort = new UsersApiStub().start(0);
        int etlApiPort = new EtlApiStub().start(0);
        registry.add("users.api.uri", () -> "http://localhost:" + usersApiPort);
        registry.add("etl.api.uri", () -> "http://localhost:" + etlApiPort);
    }

    private WebTestClient.ResponseSpec signIn(String email, String password) {
        return client.post().uri("/auth/api/users/login")
                .bodyValue(Map.of("email", email, "password", password))
                .exchange();
    }

    /**
     * Requires a 200 and reads the token from the payload of the {payload, errors} envelope.
     */
    private String tokenOf(String email, String password) {
        return signIn(email, password).expectStatus().isOk()
                .expectBody(JsonNode.class).returnResult().getResponseBody().at("/payload/token").asText();
    }

    private WebTestClient.ResponseSpec get(String uri, String token) {
        return client.get().uri(uri).headers(headers -> headers.setBearerAuth(token)).exchange();
    }

    @Test
    void startsWithTheFourRoutesAndRefusesAPathMissingFromRoutesJson() {
        assertThat(routeLocator.getRoutes().map(route -> route.getId()).collectList().block())
                .containsExactly("userFiles", "admin", "auth", "etl");

        // No token is sent, yet the answer is 404 and not 401, so a path absent from the route
        // table is refused before any token check.
        client.get().uri("/admin/api/unknown").exchange().expectStatus().isNotFound();
    }

    @Test
    void signsInThroughTheAuthRoute() {
        assertThat(tokenOf("ana@example.com", "ana-secret")).isNotBlank();
        signIn("ana@example.com", "wrong").expectStatus().isUnauthorized();
    }

    @Test
    void listsTheUsersWithoutPasswordsAndLogsIt() throws InterruptedException {
        String token = tokenOf("ana@example.com", "ana-secret");
        String users = get("/admin/api/users", token).expectStatus().isOk()
                .expectBody(String.class).returnResult().getResponseBody();
        // The users stub returns each user with its password, so the password's absence shows that
        // the scrub filter ran on this route.
        assertThat(users).contains("ana@example.com").doesNotContain("password");

        // The entry is posted once the answer is written, so it may land a moment after it.
        String entry = "{\"userId\":1,\"log\":\"Listed the users\"}";
        String logs = "";
        // Polls up to 50 times, 100 ms apart, for about five seconds, and stops once the entry
        // appears. The entry must match text for text, with the keys in userId, log order.
        for (int tries = 0; tries < 50 && !logs.contains(entry); tries++) {
            Thread.sleep(100);
            logs = get("/admin/api/logs", token).expectStatus().isOk()
                    .expectBody(String.class).returnResult().getResponseBody();
        }
        assertThat(logs).contains(entry);
    }

    @Test
    void listsOnlyTheSignedInUsersFiles() {
        // Luis's token is sent with userId=1 in the query, and the list must still be exactly
        // [invoice.pdf], the same as for his token alone.
        String token = tokenOf("luis@example.com", "luis-secret");
        get("/admin/api/files?userId=1", token).expectStatus().isOk()
                .expectBody().jsonPath("$.payload[*].name").value(contains("invoice.pdf"));
        // Here the token travels as a query parameter with no Authorization header, and the route
        // accepts it.
        client.get().uri("/admin/api/files?token=" + token).exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.payload[*].name").value(contains("invoice.pdf"));
    }

    @Test
    void readsOnlyTheSignedInUsersProjects() {
        // The ETL stub matches both the project id and the userId, and answers 404 otherwise.
        String token = tokenOf("ana@example.com", "ana-secret");
        get("/etl/api/projects/1", token).expectStatus().isOk()
                .expectBody().jsonPath("$.payload.name").isEqualTo("Court archive");
        get("/etl/api/projects/2", token).expectStatus().isNotFound();
    }

    @Test
    void registersAUserInTheEtlApi() {
        // RegisterController in the gateway serves this path, and no token is needed. The user is
        // then read back through the etl route, where the stub server drops the trailing slash.
        client.post().uri("/api/register")
                .bodyValue(Map.of("ID", 7, "name", "Marta", "lastName", "Gil", "workPosition", "Analyst", "institution", "Court"))
                .exchange().expectStatus().isCreated();

        get("/etl/api/users/", tokenOf("ana@example.com", "ana-secret")).expectStatus().isOk()
                .expectBody().jsonPath("$.payload[*].name").value(contains("Marta"));
    }

    @Test
    void servesTheApiDocs() {
        client.get().uri("/v3/api-docs/orchestrator-public").exchange().expectStatus().isOk()
                .expectBody().jsonPath("$.paths['/api/register'].post").exists();
        client.get().uri("/swagger-ui.html").exchange().expectStatus().is3xxRedirection();
    }

    @Test
    void refusesMissingAndUnknownTokensUsersWithoutTheModuleAndOtherMethods() {
        // Each refusal, whether 401 or 403, still carries the CORS header
        // Access-Control-Allow-Origin: *.
        client.get().uri("/admin/api/users").exchange().expectStatus().isUnauthorized()
                .expectHeader().valueEquals("Access-Control-Allow-Origin", "*");
        get("/admin/api/users", "unknown").expectStatus().isUnauthorized()
                .expectHeader().valueEquals("Access-Control-Allow-Origin", "*");
        get("/admin/api/users", tokenOf("luis@example.com", "luis-secret")).expectStatus().isForbidden()
                .expectHeader().valueEquals("Access-Control-Allow-Origin", "*");

        // Ana holds every module, yet this method has no route on the path, so it is refused with
        // 404 like an unknown path rather than 405.
        client.post().uri("/admin/api/users")
                .headers(headers -> headers.setBearerAuth(tokenOf("ana@example.com", "ana-secret")))
                .exchange().expectStatus().isNotFound();
    }
}
