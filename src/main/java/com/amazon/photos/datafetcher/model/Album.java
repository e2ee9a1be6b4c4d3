/*
 * Wraps a cloud node as an album-type photo collection, with id and name read straight from the
 * wrapped NodeInfo. Lombok builds the constructor, getter, equals and hashCode from the single
 * final field, and @NonNull makes the constructor throw NullPointerException on a null node.
 * Jackson binds that field under the property name nodeInfo.
 */
package com.amazon.photos.datafetcher.model;

import com.amazon.clouddrive.cdasdk.cds.common.NodeInfo;
import com.amazon.photos.datafetcher.search.CollectionType;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NonNull;
import lombok.val;

/**
 * Simple class wrapping album information.
 */
@Data
public class Album implements PhotoCollection {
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
        return CollectionType.ALBUM;
    }

    /**
     * An album is dynamic when its query includes at least one folder.
     */
    public boolean isDynamic() {
        if (nodeInfo.getCollectionProperties() != null) {
            val collectionQueryObject = nodeInfo.getCollectionProperties().getQuery();
            val include = collectionQueryObject != null ? collectionQueryObject.getInclude() : null;
            if (include != null) {
                // Returns true at the first include filter with a non-empty folder id list, so
                // filters with no ids then one id yield true on the second. A missing properties,
                // query or include level gives false.
                for (val collectionFilterObject : include) {
                    val folderIds = collectionFilterObject.getFolderIds();
                    if (folderIds != null && !folderIds.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }
}
