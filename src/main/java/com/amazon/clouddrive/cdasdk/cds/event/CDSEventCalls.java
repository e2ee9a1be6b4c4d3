package com.amazon.clouddrive.cdasdk.cds.event;

import io.reactivex.Single;

/**
 * Calls that can be made into the CDS API
 */
public interface CDSEventCalls {
    /**
     * The request's sourceId is also sent as the source header.
     */
    Single<CreateEventResponse> createEvent(final CreateEventRequest request);
}
