/*
 * Describes the running device: platform, type, model, version and serial number, with DeviceType
 * bundling an ID and two capability flags.
 */
package com.amazon.ftv.screensaver.framework;

import lombok.EqualsAndHashCode;

public interface DeviceInfo {
    DevicePlatform getDevicePlatform();

    DeviceType getDeviceType();

    String getDeviceModel();

    String getDeviceVersion();

    String getDeviceSerialNumber();

    /**
     * Lombok equality compares the ID and both flags, so two types with the same ID but different
     * flags are unequal.
     */
    @EqualsAndHashCode
    class DeviceType {
        private final String deviceId;
        private final boolean supportsScreensaverTakeover;
        private final boolean supportsToasts;

        public DeviceType(String deviceId, boolean supportsScreensaverTakeover, boolean supportsToasts) {
            // A null ID is stored as the empty string, so getDeviceId never returns null.
            this.deviceId = deviceId == null ? "" : deviceId;
            this.supportsScreensaverTakeover = supportsScreensaverTakeover;
            this.supportsToasts = supportsToasts;
        }

        public DeviceType(String deviceId) {
            this(deviceId, true, true);
        }

        /**
         * True only when both flags are true, matching the one-argument constructor's defaults;
         * the ID plays no part, so DeviceType("x", false, true) gives false.
         */
        public boolean isDefault() {
            DeviceType defaultDeviceType = new DeviceType(deviceId);
            return supportsScreensaverTakeover == defaultDeviceType.supportsScreensaverTakeover() &&
                    supportsToasts == defaultDeviceType.supportsToasts();
        }

        public String getDeviceId() {
            return deviceId;
        }

        public boolean supportsScreensaverTakeover() {
            return supportsScreensaverTakeover;
        }

        public boolean supportsToasts() {
            return supportsToasts;
        }
    }
}
