package com.amazon.clouddrive.cdasdk.cds.job;

import io.reactivex.Single;

/**
 * The Calls provider for Job Calls
 */
public interface CDSJobCalls {
    /**
     * Gets job status Information
     *
     * @param getJobStatusRequest status request object
     * @return the observable of response from the service
     */
    Single<GetJobStatusResponse> getJobStatus(GetJobStatusRequest getJobStatusRequest);
}
