/*
 * Splits the metadata service into account, collection, event and job call groups; callers reach
 * each group through its getter.
 */
package com.amazon.clouddrive.cdasdk.cds;

import com.amazon.clouddrive.cdasdk.cds.account.CDSAccountCalls;
import com.amazon.clouddrive.cdasdk.cds.collection.CDSCollectionCalls;
import com.amazon.clouddrive.cdasdk.cds.event.CDSEventCalls;
import com.amazon.clouddrive.cdasdk.cds.job.CDSJobCalls;

/**
 * The metadata service, by call group.
 */
public interface CDSCalls {
    CDSAccountCalls getAccountCalls();

    CDSCollectionCalls getCollectionCalls();

    CDSEventCalls getEventCalls();

    CDSJobCalls getJobCalls();
}
