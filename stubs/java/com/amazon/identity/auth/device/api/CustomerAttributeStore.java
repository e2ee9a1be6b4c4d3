/*
 * Stand-in for the sign-in service's customer attribute store. Attributes of the signed-in account
 * come from the "attr.<name>" settings of StubIdentitySettings; asking for another account than the
 * signed-in one answers an error bundle (error_code_key).
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumSet;

public class CustomerAttributeStore {
    public static final String KEY_VALUE = "value_key";
    public static final String KEY_DEFAULT_VALUE = "default_value_key";
    public static final String KEY_ERROR_CODE = "error_code_key";
    public static final String KEY_ERROR_MESSAGE = "error_message_key";
    /** Error code for an account that is not the signed-in one. */
    public static final int ERROR_CODE_NO_ACCOUNT = 2;

    public enum GetAttributeOptions {
        ForceRefresh
    }

    private final Context context;

    private CustomerAttributeStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    public Bundle peekAttribute(String accountId, String key) {
        Bundle bundle = read(accountId, key);
        Log.i("Stub", "CustomerAttributeStore.peekAttribute " + key + " -> " + bundle);
        return bundle;
    }

    public MAPFuture<Bundle> getAttribute(String accountId, String key, Callback callback,
            EnumSet<GetAttributeOptions> options) {
        Bundle bundle = read(accountId, key);
        Log.i("Stub", "CustomerAttributeStore.getAttribute " + key + " " + options + " -> " + bundle);
        return bundle.containsKey(KEY_ERROR_CODE)
                ? CompletedMAPFuture.answer(null, bundle, callback)
                : CompletedMAPFuture.answer(bundle, null, callback);
    }

    public MAPFuture<Bundle> getAttribute(String accountId, String key, Callback callback) {
        return getAttribute(accountId, key, callback, EnumSet.noneOf(GetAttributeOptions.class));
    }

    /** The attribute's value, else its default value, from a bundle this store answered. */
    public static String getValueOrAttributeDefault(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String value = bundle.getString(KEY_VALUE);
        return value != null ? value : bundle.getString(KEY_DEFAULT_VALUE);
    }

    private Bundle read(String accountId, String key) {
        SharedPreferences settings = StubIdentitySettings.get(context);
        Bundle bundle = new Bundle();
        if (accountId == null || !accountId.equals(settings.getString("account", null))) {
            bundle.putInt(KEY_ERROR_CODE, ERROR_CODE_NO_ACCOUNT);
            bundle.putString(KEY_ERROR_MESSAGE, "No such account: " + accountId);
            return bundle;
        }
        bundle.putString(KEY_VALUE, settings.getString("attr." + key, null));
        return bundle;
    }
}
