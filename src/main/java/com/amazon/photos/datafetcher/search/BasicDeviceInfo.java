package com.amazon.photos.datafetcher.search;

import androidx.annotation.Nullable;

/**
 * Both values may be null, so callers must handle a missing device identifier.
 */
public interface BasicDeviceInfo {

    /**
     * @return the encrypted device type id associated with this device.
     */
    @Nullable
    String getEncryptedDeviceTypeId();

    /**
     * @return serial number associated with this device.
     */
    @Nullable
    String getDeviceSerialNumber();
}
