package com.amazon.cues.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Drops the cached hints when the signed-in account or its country of residence changes, since hints
 * depend on both.
 */
public class AccountChangedReceiver extends BroadcastReceiver {
    private static final String TAG = AccountChangedReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Account changed (" + intent.getAction() + "), clearing hints cache");
        HintsCache.getInstance().invalidateAll();
    }
}
