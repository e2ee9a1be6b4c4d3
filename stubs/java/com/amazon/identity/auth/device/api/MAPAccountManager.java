// Stand-in for the device sign-in library (MAP, com.amazon.identity.auth.device.api), which is not
// in this tree. Smallest version for the ad client (ads part); the screensaver part owns this package.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/** The signed-in account is the one the setting stubs.map.account names; none when unset. */
public class MAPAccountManager {
    public static final String ACCOUNT_SETTING = "stubs.map.account";

    private final Context mContext;

    public MAPAccountManager(Context context) {
        mContext = context;
    }

    public String getAccount() {
        String account = Settings.Global.getString(mContext.getContentResolver(), ACCOUNT_SETTING);
        Log.d("Stub", "MAPAccountManager.getAccount -> " + account);
        return account;
    }
}
