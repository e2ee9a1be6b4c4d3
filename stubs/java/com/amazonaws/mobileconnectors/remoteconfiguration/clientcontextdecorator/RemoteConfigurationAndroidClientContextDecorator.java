/*
 * Stand-in for the remote configuration service client's Android client-context decorator: there
 * is no service to send the client context to, so the manager is handed back as it is.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

public class RemoteConfigurationAndroidClientContextDecorator {
    private final Context context;

    public RemoteConfigurationAndroidClientContextDecorator(Context context) {
        this.context = context;
    }

    public RemoteConfigurationManager decorate(RemoteConfigurationManager manager) {
        Log.i("Stub", "RemoteConfiguration client context of " + context.getPackageName());
        return manager;
    }
}
