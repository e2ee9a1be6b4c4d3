/*
 * Jackson-bound holder for the enhanced search banner part of a service reply; Lombok supplies
 * getters, equality and hashing, while the hand-written setters and toString take the place of the
 * ones Lombok would generate.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data public class EnhancedSearchBannerOutput {
  @JsonProperty("defaultToggleState")
  private Boolean defaultToggleState;
  @JsonProperty("minPhotosUploaded")
  private Integer minPhotosUploaded;
  /**
   * The JSON key "learnMoreUrl" lands in a field named Url, so the Lombok getter is getUrl rather
   * than getLearnMoreUrl.
   */
  @JsonProperty("learnMoreUrl")
  private String Url;

  @JsonProperty("defaultToggleState")
  public void setDefaultToggleState(Boolean defaultToggleState) {
    this.defaultToggleState = defaultToggleState;
  }

  @JsonProperty("minPhotosUploaded")
  public void setMinPhotosUploaded(Integer minPhotosUploaded) {
    this.minPhotosUploaded = minPhotosUploaded;
  }

  @JsonProperty("learnMoreUrl")
  public void setUrl(String Url) {
    this.Url = Url;
  }

  @Override
  public String toString() {
    return "EnhancedSearchBannerOutput(Url=" + getUrl() + ", defaultToggleState=" + getDefaultToggleState()
        + ", minPhotosUploaded=" + getMinPhotosUploaded() + ")";
  }

}
