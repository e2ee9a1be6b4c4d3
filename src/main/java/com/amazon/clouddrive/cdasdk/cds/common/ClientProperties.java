/*
 * Jackson model holding client-side creation and update timestamps, both of type ISO8601.
 */
package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Client properties.
 */
@Data
public class ClientProperties {
  @JsonProperty("dateCreated")
  private ISO8601 dateCreated;

  @JsonProperty("dateUpdated")
  private ISO8601 dateUpdated;
}
