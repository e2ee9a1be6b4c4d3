/*
 * Loads the native client library in a static initialiser, which runs once when the class is first
 * initialised; any Throwable from loading is caught and only logged, never rethrown.
 */
package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

class NativeLibConfig {
    private static final String TAG = "RustDataStoreClient_" + NativeLibConfig.class.getName();
    private static final String DATASTORE_CLIENT_LIB_NAME = "amzn_sarasds_client";

    static {
        try {
            System.loadLibrary(getLibName());
        } catch (Throwable t) {
            Log.e(TAG, "Error loading native library: " + t.getMessage());
        }
    }

    private static String getLibName() {
        return DATASTORE_CLIENT_LIB_NAME;
    }
}
