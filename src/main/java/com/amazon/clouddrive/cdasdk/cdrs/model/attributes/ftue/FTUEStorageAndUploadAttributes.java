/*
 * Jackson-mapped holder that nests the upload-preference and library-permission attribute objects
 * beside two flags, with Lombok @Data supplying accessors, equals, hashCode and toString.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class FTUEStorageAndUploadAttributes {

    @JsonProperty("uploadPreferencesAttributes")
    private FTUEUploadPreferencesAttributes uploadPreferencesAttributes;

    @JsonProperty("libraryPermissionAttributes")
    private FTUELibraryPermissionAttributes libraryPermissionAttributes;

    /**
     * Boxed Boolean, so it stays null when the key is absent from the JSON.
     */
    @JsonProperty("showManualUploadPicker")
    private Boolean showManualUploadPicker;

    @JsonProperty("preRequestLibraryPermissions")
    private Boolean preRequestLibraryPermissions;
}
