/*
 * Stand-in for the sign-in service's token management: the token for a key comes from the
 * "token.<key>" setting of StubIdentitySettings, for the signed-in account only; otherwise the
 * answer is an error.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class TokenManagement {
    private final Context context;

    public TokenManagement(Context context) {
        this.context = context.getApplicationContext();
    }

    public MAPFuture<Bundle> getToken(String account, String tokenKey, Bundle options, Callback callback) {
        SharedPreferences settings = StubIdentitySettings.get(context);
        String token = account != null && account.equals(settings.getString("account", null))
                ? settings.getString("token." + tokenKey, null) : null;
        Log.i("Stub", "TokenManagement.getToken " + tokenKey + " -> " + (token != null ? "token" : "error"));
        if (token == null) {
            Bundle error = new Bundle();
            error.putInt("com.amazon.dcp.sso.ErrorCode", CustomerAttributeStore.ERROR_CODE_NO_ACCOUNT);
            error.putString("com.amazon.dcp.sso.ErrorMessage", "No token for " + tokenKey);
            return CompletedMAPFuture.answer(null, error, callback);
        }
        Bundle result = new Bundle();
        result.putString(CustomerAttributeStore.KEY_VALUE, token);
        return CompletedMAPFuture.answer(result, null, callback);
    }
}
