/*
 * Turns any NotFoundException thrown from a controller into a 404 response whose body is a
 * Response with the exception message as its errors.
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
public class NotFoundRequestHandler {
    @ExceptionHandler(value = {NotFoundException.class})
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public ResponseEntity<Object> handleException(NotFoundException exception){
        // The ResponseEntity status decides the code actually sent, and it agrees with the
        // annotation above.
        return new ResponseEntity<>(new Response<>().setErrors(exception.getMessage()), HttpStatus.NOT_FOUND);
    }
}
