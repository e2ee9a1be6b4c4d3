package com.amazon.clouddrive.cdasdk.dps.collections;

import com.amazon.clouddrive.cdasdk.dps.common.ExtendedNodeInfo;
import com.amazon.clouddrive.cdasdk.dps.common.LayoutGroup;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * One page of a collection's contents: the photos, and when layouts were asked for, the layout
 * groups arranging them.
 */
@Data
public class CollectionContentsResponse {
    @JsonProperty("nodes")
    private List<ExtendedNodeInfo> nodes;

    @JsonProperty("layouts")
    private List<LayoutGroup> layouts;

    @JsonProperty("nextToken")
    private String nextToken;

    @JsonProperty("previousToken")
    private String previousToken;
}
