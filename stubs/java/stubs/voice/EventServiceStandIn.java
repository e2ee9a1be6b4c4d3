// Stand-in for the voice service's event API behind IEventService: keeps each event (metadata and JSON
// payload) it is sent. It answers SUCCESS, or the EventResult name set in the system property
// "stubs.voice.eventResult" (to play a disconnected or failing voice service).
package stubs.voice;

import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.IEventService;
import amazon.speech.simclient.event.IEventStatusCallback;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventServiceStandIn extends IEventService.Stub {
    public static final String ACTION = "amazon.speech.simclient.event.BIND";
    public static final String RESULT_PROPERTY = "stubs.voice.eventResult";
    private static final String TAG = "Stub";

    /** One event as the service got it. */
    public static final class SentEvent {
        public final EventMetadata metadata;
        public final String payload;

        SentEvent(EventMetadata metadata, String payload) {
            this.metadata = metadata;
            this.payload = payload;
        }
    }

    private final List<SentEvent> mEvents = new ArrayList<>();

    @Override
    public void sendEvent(Bundle metadata, String payload, IEventStatusCallback callback) throws RemoteException {
        EventMetadata eventMetadata = EventMetadata.fromBundle(metadata);
        Log.i(TAG, "Event sendEvent " + eventMetadata + " " + payload);
        synchronized (this) {
            mEvents.add(new SentEvent(eventMetadata, payload));
        }
        if (callback != null) {
            callback.onResult(System.getProperty(RESULT_PROPERTY, "SUCCESS"));
        }
    }

    public synchronized List<SentEvent> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
