/*
 * Jackson fills each field from the named JSON property. Because count is a Long, it is null
 * rather than zero when the reply omits it.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * One photo collection as listed by the service.
 */
@Data
public class CollectionsResponse {
    @JsonProperty("collectionId")
    private String collectionId;

    @JsonProperty("collectionName")
    private String collectionName;

    @JsonProperty("collectionType")
    private String collectionType;

    @JsonProperty("count")
    private Long count;
}
