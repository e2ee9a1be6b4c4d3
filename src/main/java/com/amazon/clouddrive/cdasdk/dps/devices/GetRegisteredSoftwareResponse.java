package com.amazon.clouddrive.cdasdk.dps.devices;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Holds the response of a call to retrieve a list of the configurable software for this service.
 */
@Data
public class GetRegisteredSoftwareResponse {
    /**
     * Null, rather than empty, when the response has no registeredSoftwareList field.
     */
    @JsonProperty("registeredSoftwareList")
    private List<RegisteredSoftware> registeredSoftwareList;
}
