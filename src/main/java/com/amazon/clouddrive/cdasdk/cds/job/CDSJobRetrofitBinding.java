package com.amazon.clouddrive.cdasdk.cds.job;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit generates the implementation, and paths resolve against the base URL of that Retrofit
 * instance.
 */
public interface CDSJobRetrofitBinding {

    /**
     * Gets the job status
     *
     * @param jobKey job key
     * @return the observable of response from the service
     */
    @GET("jobStatus/{jobKey}")
    Single<GetJobStatusResponse> getJobStatus(@Path("jobKey") String jobKey);
}
