/*
 * Submits a cloud-traffic allow list for one client to the device state client and handles the
 * outcome. run performs the submission with this object as the callback. onResult then logs
 * success, or on a retryable failure asks the shared RetryRunnable to schedule another attempt
 * after a growing delay.
 */
package com.amazon.layoutmanager.common.csm;

import amazon.speech.simclient.devicestate.AlexaEntity;
import amazon.speech.simclient.devicestate.CallbackResult;
import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.devicestate.EventAndDirectiveExemptionCallback;

import com.amazon.layoutmanager.common.utils.LogUtils;

import java.util.List;

class AllowListCallback implements Runnable, EventAndDirectiveExemptionCallback {
    private final RetryRunnable mRetryRunnable;
    private final DeviceStateClient mDeviceStateClient;
    private final List<AlexaEntity> mAllowList;
    private final String mClientName;

    AllowListCallback(
            RetryRunnable retryRunnable,
            DeviceStateClient deviceStateClient,
            List<AlexaEntity> allowList,
            String clientName) {
        mRetryRunnable = retryRunnable;
        mDeviceStateClient = deviceStateClient;
        mAllowList = allowList;
        mClientName = clientName;
    }

    @Override
    public void onResult(CallbackResult result, boolean isSticky) {
        if (result == CallbackResult.SUCCESS) {
            LogUtils.info(this, "Submitted allow list successful");
        } else {
            // A failure that is not retryable is only logged, and no further attempt is made.
            LogUtils.warning(this, "Failed to submit allow list " + mAllowList + ": " + result);
            if (result.isRetryable()) {
                mRetryRunnable.run();
            }
        }
    }

    @Override
    public void run() {
        // Passing this as the callback closes the loop, so the result of each attempt comes back
        // to onResult.
        mDeviceStateClient.submitCloudTrafficAllowList(mClientName, mAllowList, this);
    }
}
