/*
 * Serializes a list of AlexaCapability objects to JSON with Gson and hands the payload to a
 * CapabilityClient. report builds a connection callback around the payload and registers it with
 * the client's ServiceConnectionManager. publishCapabilities sends a payload through
 * publishDeviceCapabilities under this class's name. The client is created lazily from the
 * AmbientComponent's application context and cached until cleanup tears it down and clears it.
 * Registration, publishing and cleanup all use the client inside mLock.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.capability.PublishResult;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.ServiceConnectionManager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.model.AlexaCapability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import timber.log.Timber;

@SuppressLint("LongLogTag")
public class DeviceCapabilityReporter {
    private CapabilityClient mCapabilityClient;
    /**
     * Shared by all instances and replaced with a new default Gson each time a reporter is
     * constructed.
     */
    private static Gson mGson;
    private static final String CLIENT_NAME= DeviceCapabilityReporter.class.getName();
    /**
     * Guards mCapabilityClient in reportCapabilityPayload, cleanup and publishCapabilities.
     */
    private final Object mLock = new Object();

    public DeviceCapabilityReporter() {
        mGson = new GsonBuilder().create();
    }

    /**
     * Gson writes the list as a JSON array string, so an empty list becomes "[]" and still passes
     * the payload check.
     */
    public void report(List<AlexaCapability> capabilities) {
        reportCapabilityPayload(mGson.toJson(capabilities));
    }

    private void reportCapabilityPayload(final String payload) {
        // The callback is null for a null or empty payload; otherwise it is given this reporter
        // and the payload.
        ServiceConnectionManager.Callback callback = getServiceConnectionCallback(payload);
        Timber.i("Capabilities being reported to CapabilityClient: %s", payload);

        // Looking up the client and registering the callback under one lock keeps cleanup from
        // tearing the client down between the two steps.
        synchronized (mLock) {
            BaseClient client = getCapabilityClient();
            // Null when the AmbientComponent, its app context or the application context is
            // missing; nothing is registered then.
            if (null == client) {
                Timber.e("CapabilityClient is null");
                return;
            }
            client.getServiceConnectionManager().addCallback(callback);
        }
    }

    private void onResult(PublishResult publishResult) {
        if (!PublishResult.SUCCESS.equals(publishResult)) {
            PublishResult.SUCCESS_NOOP.equals(publishResult);
        }
    }

    /**
     * Cleanup the resources after publishing the capabilities
     *
     * @param callback Callback to be removed
     */
    public void cleanup(final AmbientServiceConnectionManagerCallback callback) {
        // Returns at once if no client was ever created or cleanup already ran.
        synchronized (mLock) {
            if(null == mCapabilityClient) {
                return;
            }
            ServiceConnectionManager serviceConnectionManager = mCapabilityClient.getServiceConnectionManager();
            if (null != serviceConnectionManager) {
                serviceConnectionManager.removeCallback(callback);
            }
            // The callback is removed before teardown, and clearing the field lets the next
            // getCapabilityClient call build a fresh client.
            mCapabilityClient.teardown();

            mCapabilityClient = null;
        }
    }

    /**
     * @param payload with AlexaCapability to be published
     */
    private ServiceConnectionManager.Callback getServiceConnectionCallback(
            final String payload) {
        if(null == payload || payload.isEmpty()) {
            Timber.e("Invalid payload");
            return null;
        }
        return new AmbientServiceConnectionManagerCallback(this, payload);
    }

    /**
     *
     * @return CapabilityClient
     */
    public CapabilityClient getCapabilityClient() {
        // Each guard below logs and returns null without caching anything, so a later call tries
        // to create the client again.
        if (null == mCapabilityClient) {
            final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
            if (null == ambientComponent) {
                Timber.e("Null AmbientComponent");
                return null;
            } else if (null == ambientComponent.getAppContext()) {
                Timber.e("Null app context");
                return null;
            }
            // The application context is process-wide, so the client keeps no reference to a
            // shorter-lived context.
            Context context = ambientComponent.getAppContext().getApplicationContext();
            if (null == context) {
                Timber.e("Null context");
                return null;
            }
            mCapabilityClient =  new CapabilityClient(context);
        }
        return mCapabilityClient;
    }

    public void publishCapabilities(final String payload) {
        // Holding mLock keeps cleanup from tearing the client down during the publish call; with
        // no client the payload is dropped.
        synchronized (mLock) {
            final CapabilityClient client = getCapabilityClient();
            if(null == client) {
                return;
            }
            client.publishDeviceCapabilities(CLIENT_NAME,
                    payload,
                    (publishResult -> onResult(publishResult)));
        }
    }
}
