package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Base request object containing common fields applicable to all CloudDrive requests
 */
@Data
public abstract class CloudDriveRequest {
  /**
   * Every request inherits this eTag, since only subclasses can be instantiated.
   */
  @JsonProperty("eTag")
  private String eTag;
}
