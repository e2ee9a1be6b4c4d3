/*
 * Base for subclasses that send Alexa events in the Alexa.Screensaver.Photos namespace. The
 * one-argument constructor pulls an event client, logger and metrics from the ambient component,
 * and any of them may be null when that component or the event service is missing. Subclasses
 * build a payload and call sendEvent. If there is a client, sendEvent hands the payload to it
 * along with a callback. If there is none, it logs an error and reports a null result at once.
 * Result handlers are always reached through one guard that ignores a null handler and logs any
 * exception the handler throws.
 */
package com.amazon.ftv.ambient.ambientphotos.event;

import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

/**
 * This is a base class for Ambient Photos based events. The class is responsible for creating all
 * the necessary parameters and also implementing a default send event call. The logic of creating
 * the event specific payload is left to the deriving classes.
 */
public abstract class EventHandler {
    private static final String TAG = "EventHandler";

    // Namespace of the screensaver events
    private static final String SCREENSAVER_NAMESPACE = "Alexa.Screensaver.Photos";

    // Ambient Photo metrics component name
    public static final String COMPONENT_NAME = "AmbientPhotoEventHandlerMetrics";

    private EventClient eventClient;
    private final Logger logger;
    private final ComponentMetrics metrics;

    private final ProfileHelper profileHelper;

    /**
     * Package-private, so only classes in this package, such as the subclasses, can build a
     * handler. Collaborators are resolved once here, at construction.
     */
    EventHandler(ProfileHelper profileHelper) {
        this(makeEventClient(), makeLogger(), makeComponentMetrics(), profileHelper);
    }

    public static ComponentMetrics makeComponentMetrics() {
        AmbientComponent component = AmbientLibrary.getAmbientComponent();
        ComponentMetrics metrics = null;
        if (component != null) {
            metrics = new ComponentMetrics(COMPONENT_NAME, component.getMetrics());
        }
        return metrics;
    }

    public static EventClient makeEventClient() {
        EventClient eventClient = null;
        AmbientComponent component = AmbientLibrary.getAmbientComponent();
        if (component != null) {
            Context context = component.getAppContext();
            if (context != null) {
                // Without an available event service the client stays null, and every later
                // sendEvent takes the no-client branch.
                if (EventClient.isEventServiceAvailable(context)) {
                    eventClient = new EventClient(context);
                }
            }
        }
        return eventClient;
    }

    public static Logger makeLogger() {
        AmbientComponent component = AmbientLibrary.getAmbientComponent();
        Logger logger = null;
        if (component != null) {
            logger = component.getLogger();
        }
        return logger;
    }

    EventHandler(
            EventClient eventClient,
            Logger logger,
            ComponentMetrics metrics,
            ProfileHelper profileHelper) {
        this.eventClient = eventClient;
        this.logger = logger;
        this.metrics = metrics;
        this.profileHelper = profileHelper;
    }

    void sendEvent(String eventName, String payload, EventResultHandler eventResultHandler) {
        if (eventClient != null) {
            EventMetadata eventMetadata = new EventMetadata(SCREENSAVER_NAMESPACE, eventName);
            // The lambda captures the caller's handler, so the result the client delivers reaches
            // it through the same guarded call.
            EventStatusCallback statusCallback =
                    result -> callResultHandler(eventResultHandler, result);

            eventClient.sendEvent(eventMetadata, payload, statusCallback);
        } else {
            if (logger != null) {
                logger.e(TAG, "There is no event client!");
            }
            // The handler is still called, with a null result, so handlers have to treat null as a
            // send that never happened.
            callResultHandler(eventResultHandler, null);
        }
    }

    private void callResultHandler(EventResultHandler eventResultHandler, EventResult result) {
        if (eventResultHandler == null) {
            return;
        }

        // Exceptions thrown by the handler are logged and swallowed, so they never escape into the
        // event client's callback or to the caller of sendEvent.
        try {
            eventResultHandler.handleResult(result);
        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Error handling result: " + result, e);
            }
        }
    }
}
