/*
 * Jackson-mapped strings for the upload-preferences content; every field is a String, and any key
 * missing from the JSON leaves its field null.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class FTUEUploadPreferencesAttributes {

    @JsonProperty("uploadPreferencesTitle")
    private String uploadPreferencesTitle;

    @JsonProperty("uploadPreferencesSubtitle")
    private String uploadPreferencesSubtitle;

    @JsonProperty("storageDescription")
    private String storageDescription;

    @JsonProperty("autoSaveEnabledButtonText")
    private String autoSaveEnabledButtonText;

    /**
     * Kept as a plain String, with no URL parsing or validation here.
     */
    @JsonProperty("learnMoreUrl")
    private String learnMoreUrl;
}
