/*
 * Request fields shared by APS calls, each bound by Jackson to the JSON key in its annotation;
 * subclasses add call-specific fields, and resourceVersion's name() is passed separately to the
 * Retrofit binding.
 */
package com.amazon.clouddrive.cdasdk.aps.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class APSInput {

    @JsonProperty("customerId")
    private String customerId;

    @JsonProperty("resourceVersion")
    private ResourceVersion resourceVersion;

    @JsonProperty("lang")
    private String lang;

    @JsonProperty("devicePlatform")
    private DevicePlatform devicePlatform;

    @JsonProperty("featureFlags")
    private String featureFlags;
}
