package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * One change to a collection's properties: the operation, the property path it applies to and
 * the new value.
 */
@Data
public class CollectionPropertiesUpdateObject {
    @JsonProperty("op")
    private String op;

    @JsonProperty("path")
    private String path;

    @JsonProperty("value")
    private Object value;
}
