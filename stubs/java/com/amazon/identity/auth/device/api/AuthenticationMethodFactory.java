// Stand-in for the device sign-in library (MAP, com.amazon.identity.auth.device.api), which is not
// in this tree. Smallest version for the ad client (ads part); the screensaver part owns this package.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethodFactory {
    private final String mAccount;

    public AuthenticationMethodFactory(Context context, String account) {
        mAccount = account;
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType type) {
        return new AuthenticationMethod(mAccount, type);
    }
}
