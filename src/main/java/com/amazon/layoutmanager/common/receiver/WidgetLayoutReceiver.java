package com.amazon.layoutmanager.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.layoutmanager.common.csm.WidgetDirectiveHandler;
import com.amazon.layoutmanager.common.utils.LogUtils;

/** This BroadcastReceiver allow the update to the app widget */
public class WidgetLayoutReceiver extends BroadcastReceiver {
    /**
     * Override this method to intercept the broadcast intent for handling
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug(this,"OnReceive: " + intent.getAction());
        // Every broadcast reaching this receiver goes to the directive handler, whatever its
        // action. A null action is logged as "null".
        WidgetDirectiveHandler.handleDirective(context, intent);
    }
}
