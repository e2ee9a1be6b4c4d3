package com.amazon.clouddrive.cdasdk;

import com.amazon.clouddrive.cdasdk.cdds.CDDSCalls;
import com.amazon.clouddrive.cdasdk.cds.CDSCalls;
import com.amazon.clouddrive.cdasdk.cdts.CDTSCalls;
import com.amazon.clouddrive.cdasdk.dps.DPSCalls;

/**
 * The cloud drive client: one entry per service.
 */
public interface CDClient {
    CDSCalls getCDSCalls();

    DPSCalls getDPSCalls();

    CDTSCalls getThumbnailCalls();

    CDDSCalls getCDDSCalls();

    /**
     * Points every service at the given endpoints; calls made from then on use them.
     */
    void updateEndpointConfiguration(EndpointConfiguration endpointConfiguration);
}
