package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Data;

/**
 * A date and time as the services write it: ISO 8601 text, e.g. "2020-05-17T10:15:30.000Z".
 */
@Data
public class ISO8601 {
    @JsonValue
    private final String value;

    @JsonCreator
    public ISO8601(String value) {
        this.value = value;
    }
}
