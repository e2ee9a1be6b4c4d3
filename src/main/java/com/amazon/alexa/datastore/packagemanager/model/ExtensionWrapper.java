/*
 * Jackson-mapped holder for the "granted" and "autoInitialized" extension lists, ignoring unknown
 * JSON properties. Each getter returns a new empty list when its list was absent, so callers never
 * get null.
 */
package com.amazon.alexa.datastore.packagemanager.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtensionWrapper {
    @JsonProperty("granted")
    private List<Extension> mGranted;

    @JsonProperty("autoInitialized")
    private List<Extension> mAutoInitialized;

    public List<Extension> getGranted() {
        return mGranted == null ? new ArrayList<>() : mGranted;
    }

    public List<Extension> getAutoInitialized() {
        return mAutoInitialized == null ? new ArrayList<>() : mAutoInitialized;
    }
}
