package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Base response object containing common response fields for all CloudDrive responses
 */
@Data
public class CloudDriveResponse {
  /**
   * Boxed, so a body without statusCode yields null, not 0.
   */
  @JsonProperty("statusCode")
  private Integer statusCode;
}
