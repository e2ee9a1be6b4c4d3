package com.amazon.clouddrive.cdasdk.dps.devices;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Holds the response of a call to retrieve information about a configurable software for this service.
 */
@Data
public class RegisteredSoftware {
    @JsonProperty("softwareType")
    private String softwareType;
    @JsonProperty("id")
    private String id;
}
