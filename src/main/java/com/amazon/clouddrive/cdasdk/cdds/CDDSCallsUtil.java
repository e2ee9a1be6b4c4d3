/*
 * Specializes CallUtil for DownloadNodeRequest. Its only change is the SdkMetrics service it
 * returns, CDS; all call construction is inherited.
 */
package com.amazon.clouddrive.cdasdk.cdds;

import com.amazon.clouddrive.cdasdk.CallUtil;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;

public class CDDSCallsUtil extends CallUtil<DownloadNodeRequest> {

    public CDDSCallsUtil(ClientConfig clientConfig) {
        super(clientConfig);
    }

    /** Downloads are content calls of the metadata service's account. */
    @Override
    protected SdkMetrics.Service getMetricsService() {
        return SdkMetrics.Service.CDS;
    }
}
