/*
 * Jackson request model listing the collection-property update operations for a single node.
 */
package com.amazon.clouddrive.cdasdk.cds.collection;

import com.amazon.clouddrive.cdasdk.cds.common.CollectionPropertiesUpdateObject;
import com.amazon.clouddrive.cdasdk.cds.common.VersionedNodeRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also compares the fields inherited from VersionedNodeRequest.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateCollectionPropertiesRequest extends VersionedNodeRequest {
    /**
     * Used as the URL path id and also serialized in the body.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("operations")
    private List<CollectionPropertiesUpdateObject> operations;
}
