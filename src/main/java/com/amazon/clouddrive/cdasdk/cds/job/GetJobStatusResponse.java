package com.amazon.clouddrive.cdasdk.cds.job;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The `getJobStatus` response object as deserialized from the `getJobStatus` API.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetJobStatusResponse extends CloudDriveResponse {

    /** status of the job */
    @JsonProperty("status")
    private String status;

    /** job start timestamp */
    @JsonProperty("startTimestamp")
    private Long startTimestamp;

    /** last modified time stamp */
    @JsonProperty("lastModifiedTimestamp")
    private Long lastModifiedTimestamp;

    /**
     * The Long fields are boxed, so they stay null when the service omits them. Callers must check
     * for null before unboxing.
     */
    @JsonProperty("count")
    private Long count;

    /** number of succeeded jobs */
    @JsonProperty("succeedJobs")
    private Long succeedJobs;

    /** number of failed jobs */
    @JsonProperty("failedJobs")
    private Long failedJobs;

    /**
     * Maps the JSON property taskId and stays null when the response lacks it.
     */
    @JsonProperty("taskId")
    private String taskId;
}
