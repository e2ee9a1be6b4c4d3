/*
 * Supplies the handle hooks for DeviceStateClient: availability is checked with
 * DeviceStateClient.isDeviceStateServiceAvailable, and clients are built with its Context
 * constructor.
 */
package amazon.speech.simclient.devicestate;

import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;

/**
 * Handle of {@link DeviceStateClient} for a SimClient.
 */
public class DeviceStateClientHandle extends SimClientServiceHandle<DeviceStateClient> {

    public DeviceStateClientHandle() {
        super(DeviceStateClient.class);
    }

    @Override
    protected boolean serviceExists(Context context) {
        return DeviceStateClient.isDeviceStateServiceAvailable(context);
    }

    @Override
    protected DeviceStateClient createClient(Context context) {
        return new DeviceStateClient(context);
    }
}
