/*
 * A user id and a log text, constructed in that order.
 */
package com.sysano.orchestrator.orchestrator.dtos.request;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RegisterLogDto {
    private Long userId;
    private String log;
}
