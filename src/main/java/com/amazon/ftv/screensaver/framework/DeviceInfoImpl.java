/*
 * Builds the device identity values the screensaver reports: a device type, serial number, model,
 * platform and build version. The encrypted device type id is read lazily from the device data
 * store and cached in a field, and a failed or null read is not cached, so the next call tries
 * again. The constructor builds a first DeviceType from that id alone, and setDeviceType later
 * replaces it with one whose two flags come from block lists. Model and version come directly from
 * Build, and the platform is always KINDLE.
 */
package com.amazon.ftv.screensaver.framework;

import android.annotation.SuppressLint;
import android.os.Build;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;

import java.util.List;

public class DeviceInfoImpl extends BaseCustomerAttributeInfo implements DeviceInfo {
    public static final String METRICS_COMPONENT = "DeviceInfoImpl";
    private static final String TAG = "DeviceInfoImpl";
    // key of the encrypted device type in the device data store
    private static final String DEVICE_TYPE_KEY = "DeviceType";

    /**
     * May be null; getEncryptedDeviceTypeId then logs an error and returns null.
     */
    private final DeviceDataStore deviceDataStore;
    private final Logger logger;
    private final Metrics metrics;
    private String deviceSerialNumber;
    private String encryptedDeviceType;
    private DeviceType mDeviceType;

    public DeviceInfoImpl(final CustomerAttributeStore customerAttributeStore,
                          final AccountInfo accountInfo,
                          final Logger logger,
                          final Metrics metrics,
                          final DeviceDataStore deviceDataStore) {
        super(accountInfo, customerAttributeStore, logger);

        this.logger = logger;
        this.metrics = metrics;
        this.deviceDataStore = deviceDataStore;

        // Must run after deviceDataStore and logger are assigned, because getEncryptedDeviceTypeId
        // reads both fields.
        mDeviceType = new DeviceType(getEncryptedDeviceTypeId());
    }

    @Override
    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(final List<String> blackListDetailsFor4k, final List<String> blackListDetailsForAudience) {

        final String myEncryptedDeviceTypeId =
            getEncryptedDeviceTypeId();

        // On a null id the current mDeviceType is kept unchanged and no metric is recorded.
        if (myEncryptedDeviceTypeId == null) {
            logger.w(TAG, "Unable to get Encrypted Device Type ID, using Default DeviceType");

            return;
        }

        // Each flag is true when the id is absent from its list, so for an id found only in the 4K
        // list the second argument is false and the third is true; both lists must be non-null
        // here.
        mDeviceType = new DeviceType(myEncryptedDeviceTypeId,
            ! blackListDetailsFor4k.contains(myEncryptedDeviceTypeId),
        ! blackListDetailsForAudience.contains(myEncryptedDeviceTypeId)
        );

        if (mDeviceType.isDefault()) {
            metrics.recordSimpleEvent(METRICS_COMPONENT, DeviceInfoMetricsEvent.DeviceTypeUsingDefault);
        }
    }

    @Override
    public String getDeviceSerialNumber() {
        if (deviceSerialNumber == null) {
            // The platform serial is evaluated before every uncached lookup, and a null result
            // leaves the field null so the attribute is fetched again next call.
            deviceSerialNumber = getCustomerAttribute("com.amazon.dcp.sso.token.device.deviceserialname", getSerialStaticWrappedCall());
        }
        return deviceSerialNumber;
    }

    @SuppressLint("MissingPermission")
    String getSerialStaticWrappedCall() {
        return Build.getSerial();
    }

    @Override
    public String getDeviceModel() {
        return Build.PRODUCT;
    }

    @Override
    public DevicePlatform getDevicePlatform() {
        return DevicePlatform.KINDLE;
    }

    @Override
    public String getDeviceVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    String getEncryptedDeviceTypeId() {
        // Only a non-null value is kept; an exception, a missing store or a null value all leave
        // the field null.
        if (encryptedDeviceType == null) {
            if (deviceDataStore != null) {
                try {
                    encryptedDeviceType = deviceDataStore.getValue(DEVICE_TYPE_KEY);
                } catch (DeviceDataStoreException e) {
                    logger.e(TAG, "Error occurred in retrieving encrypted device id.", e);
                }
            } else {
                logger.e(TAG, "Could not get DeviceDataStore.");
            }
        }
        return encryptedDeviceType;
    }

    public enum DeviceInfoMetricsEvent implements MetricName {
        DeviceTypeUsingDefault;

        @Override
        public String getEventName() {
            // The event name is the constant's own name, "DeviceTypeUsingDefault".
            return name();
        }
    }
}
