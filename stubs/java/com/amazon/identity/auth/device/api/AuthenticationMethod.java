// Stand-in for the device sign-in library (MAP, com.amazon.identity.auth.device.api), which is not
// in this tree. Smallest version for the ad client (ads part); the screensaver part owns this package.
package com.amazon.identity.auth.device.api;

/** The account and the kind of authentication a connection is opened for. */
public class AuthenticationMethod {
    private final String mAccount;
    private final AuthenticationType mType;

    AuthenticationMethod(String account, AuthenticationType type) {
        mAccount = account;
        mType = type;
    }

    public String getAccount() {
        return mAccount;
    }

    public AuthenticationType getType() {
        return mType;
    }
}
