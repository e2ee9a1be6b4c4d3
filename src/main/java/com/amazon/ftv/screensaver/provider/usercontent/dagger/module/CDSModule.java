/*
 * Keeps the CDClient given to its constructor and returns that same instance from provideCDClient
 * on every call.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;

public class CDSModule {
    private final CDClient cdClient;

    public CDSModule(CDClient  cdClient) {
        this.cdClient = cdClient;
    }

    CDClient provideCDClient() {
        return cdClient;
    }
}
