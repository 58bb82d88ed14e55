/*
 * Unchecked exception marked 403 Forbidden, so Spring answers with that status when it escapes a
 * handler.
 */
package com.sysano.orchestrator.orchestrator.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.FORBIDDEN)
public class ForbiddenException extends RuntimeException {
    public ForbiddenException(String message) {
        super(message);
    }
}
