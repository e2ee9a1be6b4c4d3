/*
 * Builds all four metadata call groups once, at construction, from one client configuration and
 * one Retrofit instance, and afterwards only hands them out. Repeated getter calls therefore
 * return the same objects. The account, event and job groups share a single CDSCallUtil, while the
 * collection group receives that shared one plus a second CDSCallUtil built from the same
 * configuration.
 */
package com.amazon.clouddrive.cdasdk.cds;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.cds.account.CDSAccountCalls;
import com.amazon.clouddrive.cdasdk.cds.account.CDSAccountCallsImpl;
import com.amazon.clouddrive.cdasdk.cds.collection.CDSCollectionCalls;
import com.amazon.clouddrive.cdasdk.cds.collection.CDSCollectionCallsImpl;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.amazon.clouddrive.cdasdk.cds.event.CDSEventCalls;
import com.amazon.clouddrive.cdasdk.cds.event.CDSEventCallsImpl;
import com.amazon.clouddrive.cdasdk.cds.job.CDSJobCalls;
import com.amazon.clouddrive.cdasdk.cds.job.CDSJobCallsImpl;

import retrofit2.Retrofit;

public class CDSCallsImpl implements CDSCalls {
    private final CDSAccountCalls accountCalls;
    private final CDSCollectionCalls collectionCalls;
    private final CDSEventCalls eventCalls;
    private final CDSJobCalls jobCalls;

    public CDSCallsImpl(final ClientConfig clientConfig, final Retrofit retrofit) {
        CDSCallUtil<CloudDriveRequest> callUtil = new CDSCallUtil<>(clientConfig);
        accountCalls = new CDSAccountCallsImpl(callUtil, retrofit);
        // Gets the shared util and a second one of its own, whose type argument comes from the
        // matching constructor parameter.
        collectionCalls = new CDSCollectionCallsImpl(callUtil, new CDSCallUtil<>(clientConfig), retrofit);
        eventCalls = new CDSEventCallsImpl(callUtil, retrofit);
        jobCalls = new CDSJobCallsImpl(callUtil, retrofit);
    }

    @Override
    public CDSAccountCalls getAccountCalls() {
        return accountCalls;
    }

    @Override
    public CDSCollectionCalls getCollectionCalls() {
        return collectionCalls;
    }

    @Override
    public CDSEventCalls getEventCalls() {
        return eventCalls;
    }

    @Override
    public CDSJobCalls getJobCalls() {
        return jobCalls;
    }
}
