/*
 * Same shape as the library permission model: one nullable flag read from the JSON key
 * "showPermissionPrimer".
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FTUENotificationPermissionAttributes {

    @JsonProperty("showPermissionPrimer")
    private Boolean showPermissionPrimer;
}
