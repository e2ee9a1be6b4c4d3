package com.amazon.clouddrive.cdasdk.cds;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.cds.account.CDSAccountCalls;
import com.amazon.clouddrive.cdasdk.cds.account.CDSAccountCallsImpl;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.amazon.clouddrive.cdasdk.cds.job.CDSJobCalls;
import com.amazon.clouddrive.cdasdk.cds.job.CDSJobCallsImpl;

import retrofit2.Retrofit;

public class CDSCallsImpl implements CDSCalls {
    private final CDSAccountCalls accountCalls;
    private final CDSJobCalls jobCalls;

    public CDSCallsImpl(final ClientConfig clientConfig, final Retrofit retrofit) {
        CDSCallUtil<CloudDriveRequest> callUtil = new CDSCallUtil<>(clientConfig);
        accountCalls = new CDSAccountCallsImpl(callUtil, retrofit);
        jobCalls = new CDSJobCallsImpl(callUtil, retrofit);
    }

    @Override
    public CDSAccountCalls getAccountCalls() {
        return accountCalls;
    }

    @Override
    public CDSJobCalls getJobCalls() {
        return jobCalls;
    }
}
