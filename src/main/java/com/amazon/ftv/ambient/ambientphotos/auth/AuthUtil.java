package com.amazon.ftv.ambient.ambientphotos.auth;

import android.os.Bundle;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * Returns MAP access tokens.
 */
public class AuthUtil {

    private final ScreensaverContext screensaverContext;
    private MAPAccountManager mapAccountManager;
    private TokenManagement tokenManagement;

    public AuthUtil(ScreensaverContext screensaverContext) {
        // Production constructor that builds both MAP clients from the screensaver's Android
        // context.
        this(screensaverContext, new MAPAccountManager(screensaverContext.getContext()),
                new TokenManagement(screensaverContext.getContext()));
    }

    /**
     * for unit testing purposes
     */
    AuthUtil(ScreensaverContext screensaverContext, MAPAccountManager mapAccountManager, TokenManagement tokenManagement) {
        this.screensaverContext = screensaverContext;
        this.mapAccountManager = mapAccountManager;
        this.tokenManagement = tokenManagement;
    }

    /**
     * Get access token for making server requests.
     * Returns null in case of an error.
     */
    public String getAccessToken() {
        // Without a registered account no token can be requested, so this returns null at once.
        String accountName = mapAccountManager.getAccount();
        if (accountName == null) {
            Timber.e("User account is null. Returning null token");
            return null;
        }

        Timber.d("Generating token with account: %s", accountName);
        String token = null;
        // The token key is scoped to this app's package name.
        final String accessTokenKey = TokenKeys.getAccessTokenKeyForPackage(screensaverContext.getContext().getPackageName());
        // No callback is passed; fut.get() below blocks the calling thread until MAP answers.
        MAPFuture<Bundle> fut = tokenManagement.getToken(accountName, accessTokenKey, null, null);
        try {
            final Bundle futBundle = fut.get();
            token = futBundle.getString("value_key");

            // A missing or empty value is logged with MAP's error message and code, and null is
            // returned.
            if(token == null || token.isEmpty()){
                Timber.e(String.format("Failed to retrieve Token: %s (error_code = %d)",
                        futBundle.getString("com.amazon.dcp.sso.ErrorMessage"),
                        futBundle.getInt("com.amazon.dcp.sso.ErrorCode")));
                token = null;
            }
        }
        /*
         * Errors include:
         * - MAPCallbackErrorException if an error arises when trying to
         * retrieve the token.
         * - InterruptedException or ExecutionException if retrieving the
         * token is interrupted or fails.
         */
        catch (MAPCallbackErrorException | InterruptedException | ExecutionException e) {
            // If get throws, token is still null when it is returned.
            Timber.e(e, "Failed to retrieve token");
        }
        return token;
    }

    /**
     * Tries to make multiple MAP requests for getting a token.
     * Returns null if the token could not be retrieved after retries.
     */
    public String getAccessTokenWithRetries(int retries) {
        // The first call is not counted as a retry, so retries = 2 means up to 3 calls and retries
        // <= 0 means one call. Only null triggers another attempt.
        String token = getAccessToken();
        int tokenRequestNum = 0;
        while (token == null && tokenRequestNum < retries) {
            token = getAccessToken();
            tokenRequestNum++;
        }
        if (token == null) {
            Timber.e(String.format(
                        "Failed to retrieve Token after %d retries", retries
                    )
            );
        }
        return token;
    }
}
