package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Asset type information of a child node.
 */
@Data
public class ChildAssetTypeInfo {
  /**
   * A plain String accepts any asset type value without failing to deserialize.
   */
  @JsonProperty("assetType")
  private String assetType;
}
