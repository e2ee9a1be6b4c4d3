package com.amazon.aria.openurl;

import android.content.Intent;

/**
 * Gets the result an app sends back for a custom-scheme OpenURL request that was left pending.
 */
public interface ICustomOpenUrlResultHandler {
    void onHandleResult(Intent intent);
}
