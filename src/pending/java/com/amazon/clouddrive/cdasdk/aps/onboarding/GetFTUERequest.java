/*
 * Request for the FTUE fetch; the APSInput base supplies the path values, this class adds only the
 * app id, and equality includes the base-class state.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import com.amazon.clouddrive.cdasdk.aps.common.APSInput;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data @EqualsAndHashCode(callSuper = true) public class GetFTUERequest extends APSInput {
  @JsonProperty("appId")
  private String appId;

  @JsonProperty("appId")
  public void setAppId(String appId) {
    this.appId = appId;
  }

}
