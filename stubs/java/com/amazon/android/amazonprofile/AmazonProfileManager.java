// Stand-in for the device's profile manager (com.amazon.android.amazonprofile.AmazonProfileManager).
// Whether an adult profile is unlocked comes from the global setting "amazon_adult_validated_state"
// (1 = unlocked, 0 = locked; a device without a profile lock has no such setting and is unlocked).
package com.amazon.android.amazonprofile;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class AmazonProfileManager {
    private static final String TAG = "Stub";
    public static final String SETTING_ADULT_VALIDATED_STATE = "amazon_adult_validated_state";

    private final Context context;

    private AmazonProfileManager(Context context) {
        this.context = context;
    }

    public static AmazonProfileManager getAmazonProfileManager(Context context) {
        return new AmazonProfileManager(context);
    }

    public boolean getAdultValidatedState() {
        boolean validated = Settings.Global.getInt(context.getContentResolver(), SETTING_ADULT_VALIDATED_STATE, 1) == 1;
        Log.i(TAG, "AmazonProfileManager.getAdultValidatedState = " + validated);
        return validated;
    }
}
