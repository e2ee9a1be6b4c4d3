/*
 * Request to write one device account setting: the account ID and the setting key fill the URL
 * path.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PutDeviceAccountSettingRequest extends DPSRequest {

    @JsonProperty("deviceAccountId")
    private String deviceAccountId;

    @JsonProperty("settingKey")
    private String settingKey;

    /**
     * This map alone becomes the request body, and the converter serializes its entries as given.
     */
    @JsonProperty("settingsToUpdate")
    private Map<String, Object> settingsToUpdate;

}
