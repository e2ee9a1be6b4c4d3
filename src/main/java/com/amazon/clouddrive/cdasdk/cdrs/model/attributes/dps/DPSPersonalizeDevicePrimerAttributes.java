/*
 * Carries one string read from the JSON key "termsOfUseUrl"; it stays null when the key is absent.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class DPSPersonalizeDevicePrimerAttributes {

    @JsonProperty("termsOfUseUrl")
    private String termsOfUseUrl;
}
