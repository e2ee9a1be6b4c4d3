/*
 * Reports the outcome of a Blackbird device-attribute request as received text or a failure.
 */
package com.amazon.setu.androidclientlibrary.deviceAttributes.blackbird;

public interface ConfigResponseCallback {
    void onConfigReceived(String deviceAttributes);
    void onConfigFailed();
}
