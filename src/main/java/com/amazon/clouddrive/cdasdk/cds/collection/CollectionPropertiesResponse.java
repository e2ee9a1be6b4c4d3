/*
 * Jackson response model for a collection-property update, holding the node id, eTag and the
 * resulting collection properties.
 */
package com.amazon.clouddrive.cdasdk.cds.collection;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.amazon.clouddrive.cdasdk.cds.common.CollectionProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also compares the status code inherited from CloudDriveResponse.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CollectionPropertiesResponse extends CloudDriveResponse {
    @JsonProperty("id")
    private String id;

    @JsonProperty("eTag")
    private String eTag;

    @JsonProperty("collectionProperties")
    private CollectionProperties collectionProperties;
}
