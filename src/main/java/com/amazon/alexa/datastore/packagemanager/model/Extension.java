package com.amazon.alexa.datastore.packagemanager.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A renderer extension a package is granted or has started with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Extension {
    @JsonProperty("uri")
    private String mUri;

    public String getUri() {
        return mUri;
    }
}
