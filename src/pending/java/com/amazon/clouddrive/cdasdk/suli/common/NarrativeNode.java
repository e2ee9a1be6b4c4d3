/*
 * Pairs a node's NodeInfo with a FocalBox for Jackson mapping; Lombok generates accessors and
 * equality.
 */
package com.amazon.clouddrive.cdasdk.suli.common;

import com.amazon.clouddrive.cdasdk.cds.common.NodeInfo;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class NarrativeNode {
    @JsonProperty
    private NodeInfo nodeInfo;

    @JsonProperty
    private FocalBox focalBox;

}
