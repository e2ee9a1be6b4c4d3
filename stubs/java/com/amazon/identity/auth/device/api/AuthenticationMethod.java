/*
 * Stand-in for the sign-in service's authentication method: it signs a connection with the
 * account's access token (from TokenManagement's settings) as header x-amz-access-token.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.net.HttpURLConnection;

public class AuthenticationMethod {
    private final Context context;
    private final String account;
    private final AuthenticationType type;

    AuthenticationMethod(Context context, String account, AuthenticationType type) {
        this.context = context;
        this.account = account;
        this.type = type;
    }

    void sign(HttpURLConnection connection) {
        try {
            Bundle token = new TokenManagement(context)
                    .getToken(account, TokenKeys.getAccessTokenKeyForPackage(context.getPackageName()), null, null)
                    .get();
            connection.setRequestProperty("x-amz-access-token", token.getString(CustomerAttributeStore.KEY_VALUE));
        } catch (Exception e) {
            Log.w("Stub", "AuthenticationMethod " + type + ": no token for " + account);
        }
    }
}
