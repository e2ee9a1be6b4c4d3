/*
 * Describes an onboarding-context patch as a contextId and a new state on top of
 * CDRSServiceCustomerRequest. Equality includes the superclass fields because of callSuper, but
 * toString prints only these two fields.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public class PatchOnboardingContextRequest extends CDRSServiceCustomerRequest {
    @JsonProperty("state")
    private String state;

    @JsonProperty("contextId")
    private String contextId;

    @JsonProperty("contextId")
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

}
