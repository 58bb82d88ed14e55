package com.sysano.orchestrator.orchestrator.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

import java.util.List;

/**
 * One entry of static/routes.json: a regex on the gateway path, the HTTP method, the modules that
 * may use it (any one of them), the message logged for it and whether it captures a project id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Route {
    private String path;
    private String method;
    private List<String> modules;
    private String message;
    private Boolean project;
    /**
     * withProjectId returns a new Route, so a table entry shared by all requests never carries one
     * request's id.
     */
    @With
    private Long projectId;
}
