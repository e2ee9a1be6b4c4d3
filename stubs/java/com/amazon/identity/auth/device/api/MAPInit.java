/*
 * Stand-in for the sign-in service's initialisation entry point.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

public class MAPInit {
    private final Context context;

    private MAPInit(Context context) {
        this.context = context;
    }

    public static MAPInit getInstance(Context context) {
        return new MAPInit(context);
    }

    public void initialize() {
        Log.i("Stub", "MAPInit.initialize " + context.getPackageName());
    }
}
