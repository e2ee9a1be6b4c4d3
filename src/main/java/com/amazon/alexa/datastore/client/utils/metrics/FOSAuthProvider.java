package com.amazon.alexa.datastore.client.utils.metrics;

import android.util.Log;

import com.amazon.minerva.client.common.api.OAuthProvider;

/**
 * Access token for metrics upload. No sign-in service is on this build, so there is no token.
 */
public class FOSAuthProvider implements OAuthProvider {
    private static final String TAG = FOSAuthProvider.class.getSimpleName();

    @Override
    public String getAccessToken() {
        Log.w(TAG, "No signed-in account: no access token for metrics upload");
        return null;
    }
}
