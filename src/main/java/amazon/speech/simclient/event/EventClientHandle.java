/*
 * Specializes the generic service handle for EventClient, supplying its availability check and
 * client factory, both driven by a Context.
 */
package amazon.speech.simclient.event;

import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;

public class EventClientHandle extends SimClientServiceHandle<EventClient> {

    public EventClientHandle() {
        super(EventClient.class);
    }

    @Override
    protected boolean serviceExists(Context context) {
        return EventClient.isEventServiceAvailable(context);
    }

    /**
     * A new EventClient is built on every call.
     */
    @Override
    protected EventClient createClient(Context context) {
        return new EventClient(context);
    }
}
