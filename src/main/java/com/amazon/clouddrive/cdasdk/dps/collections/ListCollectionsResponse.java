/*
 * Lombok data bean that Jackson fills from a response body's collections array and nextToken
 * string; unlike the requests, it has no superclass.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Response for listing collections.
 */
@Data
public class ListCollectionsResponse {
    @JsonProperty("collections")
    private List<CollectionsResponse> collections;

    @JsonProperty("nextToken")
    private String nextToken;
}
