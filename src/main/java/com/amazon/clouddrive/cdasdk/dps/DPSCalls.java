/*
 * Splits the device personalization service into collection, device and settings call groups, each
 * reached through its own getter.
 */
package com.amazon.clouddrive.cdasdk.dps;

import com.amazon.clouddrive.cdasdk.dps.collections.DPSCollectionsCalls;
import com.amazon.clouddrive.cdasdk.dps.devices.DPSDevicesCalls;
import com.amazon.clouddrive.cdasdk.dps.settings.DPSSettingsCalls;

/**
 * The device personalization service: collections, devices and settings.
 */
public interface DPSCalls {
    DPSCollectionsCalls getCollectionCalls();

    DPSDevicesCalls getDevicesCalls();

    DPSSettingsCalls getSettingsCalls();
}
