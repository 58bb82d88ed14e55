/*
 * Strips every "password" property, at any depth, from JSON responses on the routes that use this
 * filter. apply hands Spring Cloud Gateway's response-body rewrite factory a String-to-String
 * function, and that function checks the content type. scrub parses the body with the shared
 * ObjectMapper, and removePasswords edits the tree in place before it is written back. The filter
 * reads no options, so Config is empty.
 */
package com.sysano.orchestrator.orchestrator.configs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.GatewayFilterFactory;
import org.springframework.cloud.gateway.filter.factory.rewrite.ModifyResponseBodyGatewayFilterFactory;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class ScrubResponseGatewayFilterFactory implements GatewayFilterFactory<ScrubResponseGatewayFilterFactory.Config> {

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private ModifyResponseBodyGatewayFilterFactory modifyResponseBodyFilterFactory;

    @Override
    public GatewayFilter apply(ScrubResponseGatewayFilterFactory.Config config) {
        // A null body makes justOrEmpty empty, so map never runs. A missing or non-JSON content
        // type fails isCompatibleWith, and the text passes through unchanged.
        return modifyResponseBodyFilterFactory.apply(new ModifyResponseBodyGatewayFilterFactory.Config()
                .setRewriteFunction(String.class, String.class,
                        (exchange, body) -> Mono.justOrEmpty(body).map(text ->
                                MediaType.APPLICATION_JSON.isCompatibleWith(exchange.getResponse().getHeaders().getContentType())
                                        ? scrub(text) : text)));
    }

    /**
     * Removes every "password" property, at any depth, from a JSON body; a body that does not parse
     * is returned unchanged.
     */
    private String scrub(String body) {
        try {
            JsonNode node = objectMapper.readTree(body);
            removePasswords(node);
            // The tree is written compactly, so the original spacing is lost even when nothing was
            // removed.
            return objectMapper.writeValueAsString(node);
        } catch (JsonProcessingException e) {
            return body;
        }
    }

    private void removePasswords(JsonNode node) {
        if (node.isObject()) {
            ((ObjectNode) node).remove("password");
        }
        // Children are visited after the removal, so a removed value is never walked;
        // {"a":[{"password":1,"b":2}]} becomes {"a":[{"b":2}]}.
        node.forEach(this::removePasswords);
    }

    public List<String> shortcutFieldOrder() {
        return Collections.emptyList();
    }

    public static class Config {
    }
}
