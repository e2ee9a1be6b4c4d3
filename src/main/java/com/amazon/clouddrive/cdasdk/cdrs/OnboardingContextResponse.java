/*
 * Holds an onboarding-context reply as plain values that Jackson populates through the setters,
 * one per JSON property. Nothing is parsed or checked here: dates stay as strings, the data map is
 * stored as given, and any property missing from the JSON stays null.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class OnboardingContextResponse {
    @JsonProperty("contextId")
    private String contextId;

    @JsonProperty("contextType")
    private String contextType;

    @JsonProperty("dataVersion")
    private String dataVersion;

    /**
     * Declared as a concrete HashMap of string to string, so Jackson builds a HashMap for this
     * property and a nested object or number value will not map into it.
     */
    @JsonProperty("data")
    private HashMap<String, String> data;

    @JsonProperty("state")
    private String state;

    /**
     * Kept as the raw string from the JSON; no date parsing or time-zone handling happens in this
     * class.
     */
    @JsonProperty("createdDate")
    private String createdDate;

    @JsonProperty("modifiedDate")
    private String modifiedDate;

    /**
     * Boxed Long rather than long, so an absent version reads back as null instead of 0.
     */
    @JsonProperty("version")
    private Long version;

    @JsonProperty("contextId")
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    @JsonProperty("contextType")
    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    @JsonProperty("createdDate")
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @JsonProperty("data")
    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    @JsonProperty("dataVersion")
    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    @JsonProperty("modifiedDate")
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("version")
    public void setVersion(Long version) {
        this.version = version;
    }

}
