/*
 * Wraps one boxed Boolean from the JSON key "showPermissionPrimer"; an absent key leaves it null,
 * not false.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FTUELibraryPermissionAttributes {

    @JsonProperty("showPermissionPrimer")
    private Boolean showPermissionPrimer;
}
