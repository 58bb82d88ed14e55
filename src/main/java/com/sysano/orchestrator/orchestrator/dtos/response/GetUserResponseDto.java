/*
 * Maps a user answer, skipping unknown JSON fields, and joins the module lists of its two optional
 * permissions.
 */
package com.sysano.orchestrator.orchestrator.dtos.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserResponseDto {
    private Long id;
    private String workPosition;
    private GetPermissionGLResponseDto permissionGL;
    private GetPermissionGipResponseDto permissionGip;

    /**
     * The modules of the permissions the user has, GL's first.
     */
    public List<String> getModules() {
        // A fresh list is built on each call, so callers may change it. With no permissions it is
        // empty, and duplicates across the two lists are kept.
        final List<String> modules = new ArrayList<>();

        if(permissionGL != null) {
            modules.addAll(permissionGL.getModules());
        }
        if(permissionGip != null) {
            modules.addAll(permissionGip.getModules());
        }
        return modules;
    }
}
