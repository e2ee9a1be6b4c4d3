/*
 * Abstract paging request that also names a collection by id and type; equality and hashing
 * include inherited fields.
 */
package com.amazon.clouddrive.cdasdk.suli.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public abstract class PaginatedCollectionRequest extends PaginatedApacsRequest {
    @JsonProperty
    private String collectionId;

    @JsonProperty
    private String collectionType;

}
