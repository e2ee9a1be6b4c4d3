package com.amazon.clouddrive.cdasdk.dps.common;

import com.amazon.clouddrive.cdasdk.cds.common.NodeInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * {@link com.amazon.clouddrive.cdasdk.cds.common.NodeInfo} with additional metadata
 */
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public class ExtendedNodeInfo extends NodeInfo {
    // Title of the source collection that the involved node belongs to.
    private String sourceCollectionTitle;
    // Id of the source collection that the involved node belongs to
    private String sourceCollectionId;

    /**
     * Only these two fields gain setters here. Equality also compares the inherited NodeInfo
     * fields, since callSuper is true.
     */
    @JsonProperty("sourceCollectionId")
    public void setSourceCollectionId(final String sourceCollectionId) {
        this.sourceCollectionId = sourceCollectionId;
    }

    @JsonProperty("sourceCollectionTitle")
    public void setSourceCollectionTitle(final String sourceCollectionTitle) {
        this.sourceCollectionTitle = sourceCollectionTitle;
    }
}
