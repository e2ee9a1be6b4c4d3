package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * AssetProperties represents an asset-specific properties, if asset exists
 */
@Data
public class AssetProperties {
  /**
   * A plain String accepts any asset type value without failing to deserialize.
   */
  @JsonProperty("assetType")
  private String assetType;
}
