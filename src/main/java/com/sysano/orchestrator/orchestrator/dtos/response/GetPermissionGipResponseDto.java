/*
 * Holds a named permission set of eight Boolean module flags and lists the true ones by name.
 * Lombok's @Data supplies the accessors, and Jackson skips unknown properties.
 */
package com.sysano.orchestrator.orchestrator.dtos.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPermissionGipResponseDto {
    private String name;
    private Boolean inbox;
    private Boolean record;
    private Boolean documents;
    private Boolean projects;
    private Boolean searcher;
    private Boolean inContract;
    private Boolean inPortfolio;
    private Boolean others;

    /**
     * Adds names in field order, so if inbox and others are true the result is [inbox, others].
     * Each flag is unboxed and must be non-null, and the name field is never included.
     */
    public List<String> getModules() {
        final List<String> modules = new ArrayList<>();

        if(inbox) {
            modules.add("inbox");
        }
        if(record) {
            modules.add("record");
        }
        if(documents) {
            modules.add("documents");
        }
        if(projects) {
            modules.add("projects");
        }
        if(searcher) {
            modules.add("searcher");
        }
        if(inContract) {
            modules.add("inContract");
        }
        if(inPortfolio) {
            modules.add("inPortfolio");
        }
        if(others) {
            modules.add("others");
        }
        return modules;
    }


}
