/*
 * Holds selection bounds and a nested permission object, each mapped by Jackson from the JSON key
 * in its annotation.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FTUECreateSlideshowAttributes {

    /**
     * Integer rather than int, so an absent bound stays null.
     */
    @JsonProperty("minSelectionCount")
    private Integer minSelectionCount;

    @JsonProperty("maxSelectionCount")
    private Integer maxSelectionCount;

    @JsonProperty("libraryPermissionAttributes")
    private FTUELibraryPermissionAttributes libraryPermissionAttributes;
}
