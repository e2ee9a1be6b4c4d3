/*
 * Jackson model for a partial error; its status code and message stay null when absent from the
 * JSON.
 */
package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Partial error
 */
@Data
public class CloudDrivePartialError {
  @JsonProperty("statusCode")
  private Integer statusCode;

  @JsonProperty("message")
  private String message;
}
