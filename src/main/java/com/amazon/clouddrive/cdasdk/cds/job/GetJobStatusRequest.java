package com.amazon.clouddrive.cdasdk.cds.job;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The getting job request object.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetJobStatusRequest extends CloudDriveRequest {

    /** job key */
    @JsonProperty("jobKey")
    private String jobKey;

}
