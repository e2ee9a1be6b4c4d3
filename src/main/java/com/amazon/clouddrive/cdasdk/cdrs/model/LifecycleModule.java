/*
 * Plain Jackson-mapped data holder for one lifecycle module entry, with Lombok @Data generating
 * accessors, equals, hashCode and toString, and each field bound to the JSON key of the same name.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Description of a lifecycle module.
 */
@Data
public class LifecycleModule {

    @JsonProperty("moduleName") private String moduleName;
    @JsonProperty("moduleId") private String moduleId;
    @JsonProperty("actionIdentifier") private String actionIdentifier;
    /**
     * Boxed Integer and Boolean stay null when the key is absent from the JSON.
     */
    @JsonProperty("priority") private Integer priority;
    @JsonProperty("isDismissible") private Boolean isDismissible;
    /**
     * Module attributes are kept as a raw string, not as a typed object.
     */
    @JsonProperty("moduleAttributes") private String moduleAttributes;
}
