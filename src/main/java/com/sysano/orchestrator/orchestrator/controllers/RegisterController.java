/*
 * Accepts POST /api/register on the gateway itself, binds the JSON body to RegisterUserDto and
 * passes it to RegisterService.registerUserEtl.
 */
package com.sysano.orchestrator.orchestrator.controllers;

import com.sysano.orchestrator.orchestrator.dtos.request.RegisterUserDto;
import com.sysano.orchestrator.orchestrator.services.RegisterService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class RegisterController {

    @Autowired
    private RegisterService registerService;

    /**
     * Answers 201 with no body only when registerUserEtl returns; if it throws, Spring's error
     * handling sets the status instead.
     */
    @PostMapping("/register")
    @ResponseStatus(HttpStatus.CREATED)
    public void registerUser(@RequestBody RegisterUserDto user) {
        registerService.registerUserEtl(user);
    }
}
