/*
 * Holds the error body of a failed service call as a code, a message and a string map of extra
 * info, ignoring any other JSON fields.
 */
package com.amazon.clouddrive.cdasdk.suli;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuliError {

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("info")
    private Map<String, String> info;
}
