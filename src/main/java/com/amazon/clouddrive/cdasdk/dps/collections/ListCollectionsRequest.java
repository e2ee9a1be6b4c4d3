/*
 * Paging and filter parameters for listing collections, bound to same-named JSON keys; equals and
 * hashCode also compare the inherited DPSCollectionsRequest fields.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Request parameters for listing collections.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ListCollectionsRequest extends DPSCollectionsRequest {
    /**
     * A String, so the nextToken read from a ListCollectionsResponse can be set here unchanged.
     */
    @JsonProperty("nextToken")
    private String nextToken;

    @JsonProperty("limit")
    private Integer limit;

    @JsonProperty("coverPhotoCount")
    private Integer coverPhotoCount;

    @JsonProperty("collectionType")
    private String collectionType;

    @JsonProperty("collectionSet")
    private String collectionSet;

}
