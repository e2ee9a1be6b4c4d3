/*
 * Response to the bulk face-cluster fetch, adding a list of clustered face records to the fields
 * inherited from the bulk response base.
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import com.amazon.clouddrive.cdasdk.cds.bulk.BulkResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class BulkGetFaceForClusterResponse extends BulkResponse {
    @JsonProperty("facePairs")
    private List<ClusteredFaceInfo> facePairs;
}
