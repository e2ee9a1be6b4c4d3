/*
 * Jackson-bound holder for the storage panel part of the onboarding reply; Lombok generates
 * getters and equality, and the hand-written setters stand in for Lombok's.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data public class StoragePanelOutput {
  @JsonProperty("hasPrime")
  private Boolean hasPrime;

  @JsonProperty("storageBlurb")
  private String storageBlurb;

  @JsonProperty("hasPrime")
  public void setHasPrime(Boolean hasPrime) {
    this.hasPrime = hasPrime;
  }

  @JsonProperty("storageBlurb")
  public void setStorageBlurb(String storageBlurb) {
    this.storageBlurb = storageBlurb;
  }
}
