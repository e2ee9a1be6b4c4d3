/*
 * Adds a context type, a data version and a string data map to the inherited customer fields;
 * Lombok-generated equality also compares the inherited fields.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CreateOnboardingContextRequest extends CDRSServiceCustomerRequest {
    @JsonProperty("contextType")
    private String contextType;

    @JsonProperty("dataVersion")
    private String dataVersion;

    @JsonProperty("data")
    private HashMap<String, String> data;

}
