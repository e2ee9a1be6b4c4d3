/*
 * Request to read one device account setting. DPSSettingsCallsImpl puts both fields into the URL
 * path, and Lombok equality also compares the inherited DPSRequest fields.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetDeviceAccountSettingRequest extends DPSRequest {

    @JsonProperty("deviceAccountId")
    private String deviceAccountId;

    @JsonProperty("settingKey")
    private String settingKey;

}
