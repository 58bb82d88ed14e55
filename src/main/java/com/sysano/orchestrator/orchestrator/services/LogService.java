/*
 * Sends per-user log entries to the logs endpoint of the users API.
 */
package com.sysano.orchestrator.orchestrator.services;

import com.sysano.orchestrator.orchestrator.dtos.request.RegisterLogDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class LogService {

    /**
     * Read from the same users.api.uri property that AuthService uses.
     */
    @Value("${users.api.uri}")
    private String usersApiUri;

    @Autowired
    private RestTemplate restTemplate;

    public void registerLog(Long userId, String log) {
        System.out.println("LogService");
        RegisterLogDto registerLogDto = new RegisterLogDto(userId, log);
        // The reply is read as a String and thrown away, and nothing here catches exceptions from
        // the RestTemplate, so they go straight to the caller.
        restTemplate.postForEntity(usersApiUri + "/api/logs/", registerLogDto, String.class);
    }

    public String buildLog(String requestMethod, String requestPath) {
        String message = "";
        return message;
    }
}
