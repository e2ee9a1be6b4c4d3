/*
 * Holds the TokenProvider passed in at construction and returns that same reference each time
 * provideTokenProvider is called.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.clouddrive.cdasdk.TokenProvider;

public class AuthModule {
    private final TokenProvider tokenProvider;

    public AuthModule(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    TokenProvider provideTokenProvider() {
        return tokenProvider;
    }
}
