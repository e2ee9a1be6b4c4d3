/*
 * Request listing the cluster ids whose faces are fetched in bulk; it is sent as the body of the
 * POST to cluster/faces.
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class BulkGetFaceClusterRequest extends CloudDriveRequest {
    @JsonProperty("clusterIdList")
    private List<String> clusterIdList;
}
