package com.amazon.clouddrive.cdasdk.cds;

import com.amazon.clouddrive.cdasdk.cds.account.CDSAccountCalls;
import com.amazon.clouddrive.cdasdk.cds.job.CDSJobCalls;

/**
 * The metadata service, by call group.
 */
public interface CDSCalls {
    CDSAccountCalls getAccountCalls();

    CDSJobCalls getJobCalls();
}
