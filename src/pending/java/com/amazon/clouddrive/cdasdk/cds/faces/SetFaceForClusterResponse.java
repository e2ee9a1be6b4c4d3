/*
 * Jackson-mapped response that holds the single ClusteredFaceInfo the service returns, read from
 * the JSON key "clusterInfo".
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Data
@EqualsAndHashCode(callSuper = true)
public class SetFaceForClusterResponse extends CloudDriveResponse {

    @Getter
    @JsonProperty("clusterInfo")
    ClusteredFaceInfo clusteredFaceInfo;

    /**
     * The annotation binds the differently named field to "clusterInfo", so the JSON key and field
     * name can diverge.
     */
    @JsonProperty("clusterInfo")
    public void setClusteredFaceInfo(ClusteredFaceInfo clusteredFaceInfo) {
        this.clusteredFaceInfo = clusteredFaceInfo;
    }
}
