/*
 * A content provider base that stores nothing itself and turns insert and update calls into change
 * signals. Each call reads the setting name and value from the ContentValues and notifies
 * observers of the request URI with that name appended. It then sends a permission-guarded
 * broadcast carrying that URI, the name and the typed value. Subclasses can override the protected
 * hooks to change how names, values and URIs are derived. onCreate must run before any call,
 * because every path uses the context it captures. Delete and getType always throw.
 */
package com.amazon.alexa.multimodal.settings.provider.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Settings values stored in any of the storage should rely on this class with minimal
 * implementation. It provides one or more URIs which can be employed by any of the app querying
 * for a setting:
 * Uri a = content://<apk-settings>/setting-name
 */
public abstract class BaseSettingsProvider extends ContentProvider {

    private static final String TAG = BaseSettingsProvider.class.getSimpleName();

    private static final String NAME = "name";
    private static final String VALUE = "value";

    private static final String OPERATION_NOT_SUPPORTED_MSG =
            "This operation is not supported";

    /**
     * Used for both the content-resolver notification and the broadcast. When the platform gives
     * one, this is replaced by the device-protected storage context.
     */
    private Context mContext;

    @Override
    public boolean onCreate() {
        mContext = getContext();

        final Context deviceProtectedContext = mContext.createDeviceProtectedStorageContext();
        if (deviceProtectedContext != null) {
            mContext = deviceProtectedContext;
        }

        return false;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // Nothing is written here; the caller only gets observers notified and the broadcast sent
        // before the URI is returned.
        notifySettingsUpdate(uri, values);

        return getUriFor(uri, getNameFromContentValues(values));
    }

    @Override
    public int update(
            final Uri uri,
            final ContentValues values,
            final String selection,
            final String[] selectionArgs) {
        notifySettingsUpdate(uri, values);

        // Always reports one affected row, whatever the selection, since nothing is actually
        // matched here.
        return 1;
    }



    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MSG);
    }

    @Override
    public String getType(final Uri uri) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MSG);
    }

    /**
     * Observers are notified first, and the broadcast is sent second. Both use the same URI, built
     * from the broadcast name hook rather than directly from the name.
     */
    private void notifySettingsUpdate(final Uri uri, final ContentValues values) {
        getNameFromContentValues(values);
        final String updateName = getNameForUpdateBroadcast(values);
        final Object value = getValueFromContentValues(values);

        final Uri contentUri = getUriFor(uri, updateName);

        Log.d(TAG, String.format("Notifying settings update for setting: %s", updateName));

        mContext.getContentResolver().notifyChange(contentUri, null);
        sendSettingsUpdatedBroadcast(updateName, value, contentUri.toString());
    }

    /**
     * A null value, or a value of an unlisted type, still sends the broadcast, just without a
     * value extra.
     */
    private void sendSettingsUpdatedBroadcast(
            final String name, final Object value, final String uri) {

        final Intent intent = new Intent();
        intent.setAction("com.amazon.settings.action.SETTINGS_UPDATED");
        intent.putExtra("uri", uri);
        intent.putExtra(NAME, name);

        if (value != null) {
            // The class is compared exactly, so a Long such as 5L matches no branch and goes to
            // the log-only else branch.
            Class type = value.getClass();

            if (type.equals(Boolean.class)) {
                intent.putExtra(VALUE, (boolean) value);
            } else if (type.equals(String.class)) {
                intent.putExtra(VALUE, (String) value);
            } else if (type.equals(Integer.class)) {
                intent.putExtra(VALUE, (int) value);
            } else if (type.equals(Float.class)) {
                intent.putExtra(VALUE, (float) value);
            } else if (type.equals(Double.class)) {
                intent.putExtra(VALUE, (double) value);
            } else {
                Log.wtf(TAG, "Value type not supported");
            }
        }

        // Only receivers holding this permission get the broadcast.
        mContext.sendBroadcast(intent, "com.amazon.settings.permission.ALEXA_SETTINGS_SERVICE");
    }

    /**
     * Subclasses may override this to map a name to a different URI; insert, notifications and
     * query registration all go through it.
     */
    protected Uri getUriFor(Uri uri, final String name) {
        return Uri.withAppendedPath(uri, name);
    }

    /**
     * getAsString turns non-string values into their string form, and gives null when the key is
     * absent.
     */
    protected String getNameFromContentValues(final ContentValues values) {
        return values.getAsString(NAME);
    }

    /**
     * Defaults to the stored name. Overriding it changes the broadcast name and the notified URI,
     * but not the URI that insert returns.
     */
    protected String getNameForUpdateBroadcast(final ContentValues values) {
        return getNameFromContentValues(values);
    }

    /**
     * Returned as the raw object, because its runtime class decides which intent extra type is
     * used.
     */
    protected Object getValueFromContentValues(final ContentValues values) {
        return values.get(VALUE);
    }

}
