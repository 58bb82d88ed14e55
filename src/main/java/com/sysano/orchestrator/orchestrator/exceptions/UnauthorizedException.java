/*
 * Unchecked exception marked 401 Unauthorized, which AuthService throws for every failed token
 * check, whatever the cause.
 */
package com.sysano.orchestrator.orchestrator.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class UnauthorizedException extends RuntimeException {

    public UnauthorizedException(String message) {
        super(message);
    }
}
