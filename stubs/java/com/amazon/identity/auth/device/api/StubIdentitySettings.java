/*
 * Stand-in for the device's sign-in service (account store): the settings it answers from.
 * The signed-in account, customer attributes, device data and tokens are read from the
 * SharedPreferences file "stub_identity": key "account", "attr.<name>", "device.<key>",
 * "token.<key>". Nothing set means nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;

final class StubIdentitySettings {
    static final String PREFERENCES = "stub_identity";

    private StubIdentitySettings() {
    }

    static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
