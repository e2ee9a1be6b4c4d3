/*
 * Plain holder for enablement and version strings plus a constant key string, with Lombok
 * accessors.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import lombok.Data;

@Data
public class PhotosDisabledSettingResponse {
    public static final String SETTINGS_KEY = "PhotosDisabled.Settings";

    private String enablement;

    private String version;

}
