/*
 * Passes each incoming custom-scheme OpenURL result broadcast to every handler registered at that
 * moment, handing each the unchanged intent; handlers join and leave the process-wide list through
 * the static methods.
 */
package com.amazon.aria.openurl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the results apps send back for pending custom-scheme OpenURL requests and hands them to the
 * registered handlers.
 */
public class CustomOpenUrlResultReceiver extends BroadcastReceiver {
    private static final String TAG = CustomOpenUrlResultReceiver.class.getSimpleName();
    public static final String ACTION_CUSTOM_OPENURL_RESULT = "com.amazon.aria.openurl.action.CUSTOM_OPENURL_RESULT";

    /**
     * Static, so one list is shared by every receiver instance; copy-on-write lets handlers be
     * added or removed while onReceive is iterating.
     */
    private static final List<ICustomOpenUrlResultHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void registerCustomOpenUrlResultHandler(ICustomOpenUrlResultHandler handler) {
        // A handler already in the list is not added again, so it is called once per result.
        if (!HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterCustomOpenUrlResultHandler(ICustomOpenUrlResultHandler handler) {
        HANDLERS.remove(handler);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Custom OpenURL result received: " + intent);
        for (ICustomOpenUrlResultHandler handler : HANDLERS) {
            handler.onHandleResult(intent);
        }
    }
}
