package com.amazon.ftv.ambient.ambientphotos.event;

import amazon.speech.simclient.event.EventResult;

/** Callback interface for determining when the {@link EventResult} from event processing is available */
public interface EventResultHandler {
    /**
     * result is null when there was no event client to send the event.
     */
    void handleResult(EventResult result);
}
