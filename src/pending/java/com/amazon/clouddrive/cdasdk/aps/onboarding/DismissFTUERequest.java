/*
 * Request for the dismiss call. It adds an app id and an enhanced-search choice to the APSInput
 * base, whose resource version and device platform the implementation places in the URL path.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import com.amazon.clouddrive.cdasdk.aps.common.APSInput;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode also compare the inherited APSInput state.
 */
@Data @EqualsAndHashCode(callSuper = true) public class DismissFTUERequest extends APSInput {
  @JsonProperty("enableEnhancedSearch")
  private Boolean enableEnhancedSearch;
  @JsonProperty("appId")
  private String appId;

  @JsonProperty("appId")
  public void setAppId(String appId) {
    this.appId = appId;
  }

  @JsonProperty("enableEnhancedSearch")
  public void setEnableEnhancedSearch(Boolean enableEnhancedSearch) {
    this.enableEnhancedSearch = enableEnhancedSearch;
  }

}
