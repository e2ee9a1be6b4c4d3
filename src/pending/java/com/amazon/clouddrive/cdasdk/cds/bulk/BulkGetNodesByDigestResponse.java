/*
 * Maps each digest string to a NodeMatch, and holds digestType as a plain string rather than a
 * DigestType.
 */
package com.amazon.clouddrive.cdasdk.cds.bulk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;

@Data
public class BulkGetNodesByDigestResponse {

    @JsonProperty("digestToNodeMap")
    private Map<String, NodeMatch> digestToNodeMap;

    @JsonProperty("digestType")
    private String digestType;

}
