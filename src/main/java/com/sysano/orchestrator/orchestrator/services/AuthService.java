/*
 * Checks an access token by posting it as JSON to the users API verify endpoint and returning the
 * user payload from the wrapped Response. Any failure ends in the same UnauthorizedException with
 * the message "Invalid token": the call throwing, a status other than OK, or a missing body.
 * Before that exception leaves, an Access-Control-Allow-Origin header of * is added to the
 * exchange's response.
 */
package com.sysano.orchestrator.orchestrator.services;

import com.sysano.orchestrator.orchestrator.dtos.request.AccessTokenDto;
import com.sysano.orchestrator.orchestrator.dtos.response.GetUserResponseDto;
import com.sysano.orchestrator.orchestrator.dtos.response.Response;
import com.sysano.orchestrator.orchestrator.exceptions.UnauthorizedException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.server.ServerWebExchange;

@Service
public class AuthService {

    /**
     * Base URI of the users API, with "/api/users/verify" appended to it, so a trailing slash here
     * would put a double slash in the URL.
     */
    @Value("${users.api.uri}")
    private String usersApiUri;

    @Autowired
    private RestTemplate restTemplate;

    public GetUserResponseDto validateToken(String token, ServerWebExchange exchange) {
        AccessTokenDto accessTokenDto = new AccessTokenDto();
        accessTokenDto.setToken(token);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<AccessTokenDto> request = new HttpEntity<>(accessTokenDto, headers);

        // The anonymous subclass keeps the generic type, so the JSON body is read as a Response of
        // GetUserResponseDto rather than as raw maps.
        ParameterizedTypeReference<Response<GetUserResponseDto>> responseType =
                new ParameterizedTypeReference<Response<GetUserResponseDto>>() {};

        try {
            ResponseEntity<Response<GetUserResponseDto>> response = restTemplate.exchange(
                    usersApiUri + "/api/users/verify",
                    HttpMethod.POST,
                    request,
                    responseType
            );
            Response<GetUserResponseDto> responseBody = response.getBody();

            if (response.getStatusCode() != HttpStatus.OK) {
                exchange.getResponse().getHeaders().add("Access-Control-Allow-Origin", "*");
                // This throw is inside the try, so the catch below catches it and throws a fresh
                // UnauthorizedException with the same outcome.
                throw new UnauthorizedException("Invalid token");
            }

            // A null body makes this call throw, and the catch also turns that into "Invalid
            // token".
            return responseBody.getPayload();
        } catch (Exception e) {
            exchange.getResponse().getHeaders().add("Access-Control-Allow-Origin", "*");
            throw new UnauthorizedException("Invalid token");
        }
    }
}
