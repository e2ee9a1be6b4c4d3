/*
 * Creates the three device personalization call groups once, at construction, from one DPSCallUtil
 * and the same Retrofit instance. Afterwards it only returns those fixed objects, so repeated
 * getter calls yield the same instances.
 */
package com.amazon.clouddrive.cdasdk.dps;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.dps.collections.DPSCollectionsCalls;
import com.amazon.clouddrive.cdasdk.dps.collections.DPSCollectionsCallsImpl;
import com.amazon.clouddrive.cdasdk.dps.devices.DPSDevicesCalls;
import com.amazon.clouddrive.cdasdk.dps.devices.DPSDevicesCallsImpl;
import com.amazon.clouddrive.cdasdk.dps.settings.DPSSettingsCalls;
import com.amazon.clouddrive.cdasdk.dps.settings.DPSSettingsCallsImpl;

import retrofit2.Retrofit;

public class DPSCallsImpl implements DPSCalls {
    private final DPSCollectionsCalls collectionCalls;
    private final DPSDevicesCalls devicesCalls;
    private final DPSSettingsCalls settingsCalls;

    public DPSCallsImpl(final ClientConfig clientConfig, final Retrofit retrofit) {
        // A single util serves every group, so the collection, device and settings calls are all
        // built through one instance tied to this client configuration.
        DPSCallUtil callUtil = new DPSCallUtil(clientConfig);
        collectionCalls = new DPSCollectionsCallsImpl(callUtil, retrofit);
        devicesCalls = new DPSDevicesCallsImpl(callUtil, retrofit);
        settingsCalls = new DPSSettingsCallsImpl(callUtil, retrofit);
    }

    @Override
    public DPSCollectionsCalls getCollectionCalls() {
        return collectionCalls;
    }

    @Override
    public DPSDevicesCalls getDevicesCalls() {
        return devicesCalls;
    }

    @Override
    public DPSSettingsCalls getSettingsCalls() {
        return settingsCalls;
    }
}
