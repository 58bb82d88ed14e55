/*
 * Unchecked exception marked 404 Not Found, which RoutesService throws when no route matches a
 * request.
 */
package com.sysano.orchestrator.orchestrator.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class NotFoundException extends RuntimeException {

    public NotFoundException(String message) {
        super(message);
    }
}
