/*
 * Forwards a new user's registration data to the users endpoint of the ETL API and reads the reply
 * as a GetUserResponseDto.
 */
package com.sysano.orchestrator.orchestrator.services;

import com.sysano.orchestrator.orchestrator.dtos.request.RegisterUserDto;
import com.sysano.orchestrator.orchestrator.dtos.response.GetUserResponseDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class RegisterService {

    @Value("${etl.api.uri}")
    private String etlApiUri;

    @Value("${users.api.uri}")
    private String adminApiUri;

    @Autowired
    private RestTemplate restTemplate;

    public void registerUserEtl(RegisterUserDto user) {
        // The returned entity is dropped, and exceptions from the call are not caught here, so
        // they reach the caller.
        restTemplate.postForEntity(etlApiUri + "/api/users/", user, GetUserResponseDto.class);
    }
}
