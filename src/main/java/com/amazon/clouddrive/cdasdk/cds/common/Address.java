/*
 * Jackson model for a location. Every field is a boxed type, so any field missing from the JSON
 * stays null.
 */
package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Physical address of a location, with optional lat/long coordinates.
 */
@Data
public class Address {
  @JsonProperty("country")
  private String country;

  @JsonProperty("state")
  private String state;

  @JsonProperty("county")
  private String county;

  @JsonProperty("city")
  private String city;

  @JsonProperty("district")
  private String district;

  @JsonProperty("landmark")
  private String landmark;

  /**
   * A Double rather than a double, so a missing coordinate reads as null instead of zero.
   */
  @JsonProperty("latitude")
  private Double latitude;

  @JsonProperty("longitude")
  private Double longitude;

  @JsonProperty("countryCode")
  private String countryCode;
}
