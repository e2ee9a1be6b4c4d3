package com.amazon.alexa.datastore.packagemanager.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One presentation definition of a package manifest: where it is and what it applies to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Presentation {
    @JsonProperty("presentationDefinitionUri")
    private String mUri;

    @JsonProperty("appliesTo")
    private String mAppliesTo;

    public String getUri() {
        return mUri;
    }

    public String getAppliesTo() {
        return mAppliesTo;
    }
}
