/*
 * Carries one token string; Lombok @Data generates its accessors.
 */
package com.sysano.orchestrator.orchestrator.dtos.request;

import lombok.Data;

@Data
public class AccessTokenDto {
    private String token;
}
