/*
 * Exposes one media node's identity, size, type, date and source-collection fields by reading from
 * the wrapped NodeInfo. Jackson binds that node under nodeInfo, and the Lombok constructor
 * requires it to be non-null. Each getter walks the nested content properties and stops at the
 * first missing level.
 */
package com.amazon.photos.datafetcher.model;

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601;
import com.amazon.clouddrive.cdasdk.cds.common.NodeInfo;
import com.amazon.clouddrive.cdasdk.dps.common.ExtendedNodeInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NonNull;
import lombok.val;

@Data
public class MediaItem {
    @JsonProperty("nodeInfo")
    @NonNull
    private final NodeInfo nodeInfo;

    public String getNodeId() {
        return nodeInfo.getId();
    }

    public String getOwnerId() {
        return nodeInfo.getOwnerId();
    }

    /**
     * Returns 0 when the content properties, the image properties or the width itself is absent,
     * so a missing width looks the same as a zero one. The null check also keeps the Integer from
     * unboxing into a NullPointerException.
     */
    public int getWidth() {
        val contentProperties = nodeInfo.getContentProperties();
        val imageProperties = contentProperties == null ? null : contentProperties.getImage();
        return imageProperties != null && imageProperties.getWidth() != null ? imageProperties.getWidth() : 0;
    }

    /**
     * Uses the same 0 fallback as the width for any missing level.
     */
    public int getHeight() {
        val contentProperties = nodeInfo.getContentProperties();
        val imageProperties = contentProperties == null ? null : contentProperties.getImage();
        return imageProperties != null && imageProperties.getHeight() != null ? imageProperties.getHeight() : 0;
    }

    public String getName() {
        return nodeInfo.getName();
    }

    public String getContentType() {
        val  contentProperties = nodeInfo.getContentProperties();
        return contentProperties == null ? null : contentProperties.getContentType();
    }

    /**
     * Only an ExtendedNodeInfo carries source-collection fields, so a plain NodeInfo yields null
     * here and in getSourceCollectionId.
     */
    public String getSourceCollectionTitle() {
        return nodeInfo instanceof ExtendedNodeInfo ?
            ((ExtendedNodeInfo) nodeInfo).getSourceCollectionTitle() : null;
    }

    public String getSourceCollectionId() {
        return nodeInfo instanceof ExtendedNodeInfo ?
            ((ExtendedNodeInfo) nodeInfo).getSourceCollectionId() : null;
    }

    public ISO8601 getContentDate() {
        val contentProperties = nodeInfo.getContentProperties();
        return contentProperties == null ? null : contentProperties.getContentDate();
    }
}
