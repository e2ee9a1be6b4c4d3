/*
 * Wraps a cloud node as a folder-type photo collection, taking id and name from the NodeInfo. The
 * Lombok constructor throws NullPointerException on a null node, and Jackson binds it under the
 * property nodeInfo.
 */
package com.amazon.photos.datafetcher.model;

import com.amazon.clouddrive.cdasdk.cds.common.NodeInfo;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NonNull;

/**
 * Simple class wrapping folder information.
 */
@Data
public class Folder implements PhotoCollection {
    @JsonProperty("nodeInfo")
    @NonNull
    private final NodeInfo nodeInfo;

    @Override
    public String getId() {
        return nodeInfo.getId();
    }

    @Override
    public String getName() {
        return nodeInfo.getName();
    }

    @Override
    public CollectionType getCollectionType() {
        return CollectionType.FOLDER;
    }
}
