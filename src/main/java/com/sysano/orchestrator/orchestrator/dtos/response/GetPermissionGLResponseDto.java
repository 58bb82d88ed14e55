/*
 * Holds a named permission set of thirteen Boolean module flags and turns the true ones into
 * module names. Lombok's @Data supplies the accessors, and Jackson skips unknown properties when
 * it reads one.
 */
package com.sysano.orchestrator.orchestrator.dtos.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPermissionGLResponseDto {
    private String name;
    private Boolean dashboard;
    private Boolean inbox;
    private Boolean register;
    private Boolean activities;
    private Boolean searcher;
    private Boolean documents;
    private Boolean courtRecord;
    private Boolean administrativeRecord;
    private Boolean arbitration;
    private Boolean operation;
    private Boolean records;
    private Boolean judicial;
    private Boolean administrative;

    /**
     * Checks the flags in declaration order, so if only dashboard and judicial are true the result
     * is [dashboard, judicial], and if all are false it is an empty list. As a public getter, it
     * also shows up as a modules property when Jackson writes this object.
     */
    public List<String> getModules() {
        final List<String> modules = new ArrayList<>();

        // Each flag is unboxed here, so every flag must be non-null before this method is called,
        // or it throws NullPointerException.
        if(dashboard) {
            modules.add("dashboard");
        }
        if(inbox) {
            modules.add("inbox");
        }
        if(register) {
            modules.add("register");
        }
        if(activities) {
            modules.add("activities");
        }
        if(searcher) {
            modules.add("searcher");
        }
        if(documents) {
            modules.add("documents");
        }
        if(courtRecord) {
            modules.add("courtRecord");
        }
        if(administrativeRecord) {
            modules.add("administrativeRecord");
        }
        if(arbitration) {
            modules.add("arbitration");
        }
        if(operation) {
            modules.add("operation");
        }
        if(records) {
            modules.add("records");
        }
        if(judicial) {
            modules.add("judicial");
        }
        if(administrative){
            modules.add("administrative");
        }

        return modules;
    }
}
