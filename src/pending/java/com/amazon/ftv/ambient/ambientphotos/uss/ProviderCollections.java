/*
 * Holds a provider id and its collection ids under fixed Gson keys. Lombok generates getters,
 * value equality, a builder and a full constructor; the setters are written by hand.
 */
package com.amazon.ftv.ambient.ambientphotos.uss;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Data holder for a provider id and its collection ids.
 */
@Getter
@EqualsAndHashCode
@Builder
@AllArgsConstructor
public class ProviderCollections {
  @SerializedName("providerId")
  private String providerId;
  @SerializedName("collectionIds")
  private List<String> collectionIds;

  /**
   * Keeps the caller's list itself, so later edits to it change this object's equality.
   */
  public void setCollectionIds(List<String> collectionIds) {
    this.collectionIds = collectionIds;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }
}
