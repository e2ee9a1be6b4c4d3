package com.amazon.clouddrive.cdasdk;

import android.content.Context;

/**
 * Supplies the access token that the client sends with every request.
 */
public interface TokenProvider {
    /**
     * Blocks until a token is at hand; null when there is none (for example no signed-in account).
     */
    String getAccessTokenBlocking(Context context);
}
