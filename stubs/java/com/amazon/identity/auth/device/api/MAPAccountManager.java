/*
 * Stand-in for the device's sign-in service account manager: the signed-in account comes from the
 * "account" setting of StubIdentitySettings (null when nobody is signed in).
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

public class MAPAccountManager {
    private final Context context;

    public MAPAccountManager(Context context) {
        this.context = context;
    }

    public String getAccount() {
        String account = StubIdentitySettings.get(context).getString("account", null);
        Log.i("Stub", "MAPAccountManager.getAccount -> " + account);
        return account;
    }
}
