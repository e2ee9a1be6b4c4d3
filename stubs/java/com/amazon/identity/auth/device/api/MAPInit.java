// Stand-in for the device sign-in library (MAP, com.amazon.identity.auth.device.api), which is not
// in this tree. Smallest version for the ad client (ads part); the screensaver part owns this package.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

public class MAPInit {
    private final Context mContext;

    private MAPInit(Context context) {
        mContext = context;
    }

    public static MAPInit getInstance(Context context) {
        return new MAPInit(context);
    }

    public void initialize() {
        Log.d("Stub", "MAPInit.initialize " + mContext.getPackageName());
    }
}
