/*
 * Connection callback that publishes a fixed capability payload through a DeviceCapabilityReporter
 * when the service connects, and asks the reporter to clean up this callback when it disconnects.
 * The reporter is held weakly, so this callback does not keep it alive; once it has been
 * collected, both events do nothing.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import amazon.speech.simclient.common.ServiceConnectionManager;

import java.lang.ref.WeakReference;

class AmbientServiceConnectionManagerCallback implements ServiceConnectionManager.Callback {
    private final WeakReference<DeviceCapabilityReporter> deviceCapabilityReporterWeakReference;
    /**
     * Captured at construction and published unchanged on every connect.
     */
    private final String payload;

    AmbientServiceConnectionManagerCallback(final DeviceCapabilityReporter deviceCapabilityReporter,
                                            final String payload) {
        this.payload = payload;
        this.deviceCapabilityReporterWeakReference = new WeakReference<>(deviceCapabilityReporter);
    }

    @Override
    public void onServiceConnected() {
        // The interface's default behaviour runs first, before the reporter is checked.
        ServiceConnectionManager.Callback.super.onServiceConnected();
        final DeviceCapabilityReporter deviceCapabilityReporter =
                deviceCapabilityReporterWeakReference.get();
        if (deviceCapabilityReporter == null) {
            return;
        }
        deviceCapabilityReporter.publishCapabilities(payload);
    }

    @Override
    public void onServiceDisconnected() {
        ServiceConnectionManager.Callback.super.onServiceDisconnected();
        final DeviceCapabilityReporter deviceCapabilityReporter =
                deviceCapabilityReporterWeakReference.get();
        if (deviceCapabilityReporter == null) {
            return;
        }
        deviceCapabilityReporter.cleanup(this);
    }
}
