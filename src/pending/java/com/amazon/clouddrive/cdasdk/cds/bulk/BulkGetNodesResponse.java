/*
 * Adds a list of NodeInfo to BulkResponse; with callSuper false, equals and hashCode compare only
 * nodes and ignore the inherited errorMap and error fields.
 */
package com.amazon.clouddrive.cdasdk.cds.bulk;

import com.amazon.clouddrive.cdasdk.cds.common.NodeInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BulkGetNodesResponse extends BulkResponse {

    @JsonProperty("nodes")
    private List<NodeInfo> nodes;

}
