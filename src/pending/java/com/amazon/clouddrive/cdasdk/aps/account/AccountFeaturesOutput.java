/*
 * Holds the Jackson-bound response of getAccountFeatures: the feature list and the onboarded and
 * canInvite flags, on top of the fields inherited from APSOutput. Its equality check also compares
 * those inherited fields.
 */
package com.amazon.clouddrive.cdasdk.aps.account;

import com.amazon.clouddrive.cdasdk.aps.common.APSOutput;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *  Output object for the APS getAccountFeatures call
 */
@ToString
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountFeaturesOutput extends APSOutput {

    @JsonProperty("features")
    private List<AccountFeature> features;

    @JsonProperty("onboarded")
    private Boolean onboarded;

    @JsonProperty("canInvite")
    private Boolean canInvite;

}
