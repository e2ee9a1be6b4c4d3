/*
 * Histogram query adding groupBy and bucket strings to the paging fields inherited from
 * PaginatedCloudDriveRequest; Lombok's equality compares those inherited fields as well.
 */
package com.amazon.clouddrive.cdasdk.cds.histogram;

import com.amazon.clouddrive.cdasdk.cds.common.PaginatedCloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetHistogramRequest extends PaginatedCloudDriveRequest {

    @JsonProperty("groupBy")
    private String groupBy;

    @JsonProperty("bucket")
    private String bucket;

}
