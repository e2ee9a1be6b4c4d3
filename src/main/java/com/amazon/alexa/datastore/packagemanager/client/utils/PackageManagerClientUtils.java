/*
 * Static helpers for the client library. They build the client id from the app's package name and
 * report invalid-argument errors to either callback type through a task on ThreadPoolHelper. They
 * also test values for null or emptiness.
 */
package com.amazon.alexa.datastore.packagemanager.client.utils;

import android.content.Context;
import android.util.Log;

import com.amazon.alexa.datastore.packagemanager.client.callbacks.PackageManagerConnectionCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.PackageManagerFailureCallback;
import com.amazon.alexa.datastore.packagemanager.model.error.ErrorCode;
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class PackageManagerClientUtils {

    private static final String TAG = PackageManagerClientUtils.class.getName();

    private static final String CLIENT_ID_PREFIX = "DEVICEAPP_";

    public static String getClientID(Context context) {
        // For a package "com.example.app" the id is "DEVICEAPP_com.example.app".
        final String clientId = CLIENT_ID_PREFIX + context.getPackageName();
        Log.d(TAG, "Client id generated : " + clientId);
        return clientId;
    }

    /**
     * The error is created and delivered inside the queued task, so the callback does not run
     * inside this call.
     */
    public static void sendInvalidArgsError(final String errorString,
                                            final PackageManagerConnectionCallback connectionCallback) {

        ThreadPoolHelper.executeTask(new Runnable() {
            @Override
            public void run() {
                PackageManagerError packageManagerError = new PackageManagerError(
                        ErrorCode.INVALID_ARGUMENT, errorString);
                Log.e(TAG, errorString);
                connectionCallback.onFailure(packageManagerError);
            }
        });

    }


    /**
     * Overload for per-request callbacks; traceId is passed through unchanged so the caller can
     * match the failure to its request.
     */
    public static void sendInvalidArgsError(final String errorString,
                                            final PackageManagerFailureCallback failureCallback, final int traceId) {

        ThreadPoolHelper.executeTask(new Runnable() {
            @Override
            public void run() {
                PackageManagerError packageManagerError = new PackageManagerError(
                        ErrorCode.INVALID_ARGUMENT, errorString);
                Log.e(TAG, errorString);
                failureCallback.onFailure(packageManagerError, traceId);
            }
        });

    }

    /**
     * Null gives true, a Collection is empty only when it has no elements, and a String counts as
     * empty when blank, such as "" or "  ". Any other type, such as an empty Map or array, gives
     * false.
     */
    public static boolean isNullOrEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof Collection<?>) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof String) {
            return StringUtils.isBlank((String) object);
        }
        return false;
    }
}
