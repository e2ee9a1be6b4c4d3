/*
 * Carries one string read from the JSON key "learnMoreUrl"; Lombok @Data generates its getter and
 * setter.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FTUEBiometricModuleAttributes {

    @JsonProperty("learnMoreUrl")
    private String learnMoreUrl;
}
