/*
 * Turns any UnauthorizedException from a controller into a 401 response whose Response body
 * carries the exception message as its errors, the same way the not-found handler does.
 */
package com.sysano.orchestrator.orchestrator.exceptions;

import com.sysano.orchestrator.orchestrator.dtos.response.Response;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
@ResponseBody
public class UnauthorizedRequestHandler {
    @ExceptionHandler(value = {UnauthorizedException.class})
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public ResponseEntity<Object> handleException(UnauthorizedException exception){
        // setErrors is chained on the new Response, so its return value is the body that is sent.
        return new ResponseEntity<>(new Response<>().setErrors(exception.getMessage()), HttpStatus.UNAUTHORIZED);
    }
}
