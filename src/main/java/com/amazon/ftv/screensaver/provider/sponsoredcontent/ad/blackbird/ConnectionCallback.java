package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.blackbird;

/**
 * Interface definition for a callback to notify the creation of the Blackbird service
 */
public interface ConnectionCallback {
    /**
     * Called once the service is connected
     */
    void onServiceConnected();

    /**
     * Called once the service is disconnected
     */
    void onServiceDisconnected();
}
