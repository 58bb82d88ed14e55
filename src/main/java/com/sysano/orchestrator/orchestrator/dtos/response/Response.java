package com.sysano.orchestrator.orchestrator.dtos.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The envelope of the users API and the ETL API answers, and of this gateway's own errors. The
 * setters return the Response so that one can be built in a single expression.
 */
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response<T> {
    /**
     * Either field may be null. Unknown envelope fields are ignored when reading.
     */
    private T payload;
    private Object errors;
}
