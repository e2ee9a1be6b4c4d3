/*
 * Stand-in for the sign-in service's authentication method factory.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethodFactory {
    private final Context context;
    private final String account;

    public AuthenticationMethodFactory(Context context, String account) {
        this.context = context.getApplicationContext();
        this.account = account;
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType type) {
        return new AuthenticationMethod(context, account, type);
    }
}
