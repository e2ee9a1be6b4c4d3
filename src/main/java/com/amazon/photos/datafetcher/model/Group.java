/*
 * Adapts a group response to the photo collection interface and always reports the group type. Its
 * id comes from the response's group id, not from a node id. The Lombok constructor throws
 * NullPointerException on a null response.
 */
package com.amazon.photos.datafetcher.model;

import com.amazon.clouddrive.cdasdk.prompto.groups.GroupResponse;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NonNull;

/**
 * Simple class wrapping group information.
 */
@Data
public class Group implements PhotoCollection {
    @JsonProperty("groupResponse")
    @NonNull
    private final GroupResponse groupResponse;

    @Override
    public String getId() {
        return groupResponse.getGroupId();
    }

    @Override
    public String getName() {
        return groupResponse.getName();
    }

    @Override
    public CollectionType getCollectionType() {
        return CollectionType.GROUP;
    }
}
