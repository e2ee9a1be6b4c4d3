/*
 * Groups upload preference settings, a manual-picker flag and a device object, each bound by
 * Jackson to the JSON key named in its annotation; Lombok @Data generates accessors, equals and
 * hashCode.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps;

import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue.FTUEUploadPreferencesAttributes;
import com.amazon.clouddrive.cdasdk.dps.devices.DeviceResponse;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class DPSPreCooperAttributes {

    @JsonProperty("uploadPreferencesAttributes")
    private FTUEUploadPreferencesAttributes uploadPreferencesAttributes;

    /**
     * A boxed Boolean, so a missing key leaves null rather than false.
     */
    @JsonProperty("showManualUploadPicker")
    private Boolean showManualUploadPicker;

    @JsonProperty("device")
    private DeviceResponse device;
}
