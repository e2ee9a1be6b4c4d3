/*
 * Supplies the SystemUtil operations on Android. Clock readings come from System and SystemClock,
 * random numbers from one Random per instance, and the locale from the stored context's
 * configuration. The non-member check reads an account attribute from CustomerAttributeStore. The
 * two package-private helpers wrap static store calls, so a test subclass can replace them.
 */
package com.amazon.ftv.screensaver.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import java.util.Locale;
import java.util.Random;

public class SystemUtilImpl implements SystemUtil {

    private static final String TAG = "ContentValues";

    private final Context context;
    private final Logger logger;
    private final Random random;

    private static final long MINIMUM_VALID_TIME_MILLIS = 1577836800000l; // 2020-01-01 in millis

    public SystemUtilImpl(Context appContext, Logger logger) {
        this.context = appContext;
        this.logger = logger;
        this.random = new Random();
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long elapsedRealTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public boolean isCurrentTimeAccurate() {
        // The comparison is strict, so a clock reading exactly equal to the threshold still counts
        // as inaccurate.
        return this.currentTimeMillis() > MINIMUM_VALID_TIME_MILLIS;
    }

    @Override
    public boolean isNonMemberMode(final Context context, @Nullable final String accountId) {
        // A null account is reported as non-member without querying the attribute store.
        if (accountId == null) {
            return true;
        }

        CustomerAttributeStore customerAttributeStore = getCustomerAttributeStore(context);
        Bundle consentAttributeBundle = customerAttributeStore.peekAttribute(accountId, "isAnonymous");
        boolean isNonMemberMode = false;
        // If the attribute is missing or its fetch failed with error code 2,
        // assume a logged-in user is present.
        if (consentAttributeBundle != null && (!consentAttributeBundle.containsKey("error_code_key")
                || consentAttributeBundle.getInt("error_code_key") != 2)) {
            // Boolean.valueOf returns true only for the text "true" in any letter case. For
            // example, "TRUE" yields non-member mode, while "1", "yes" or a null value yield
            // false.
            isNonMemberMode = Boolean.valueOf(getValueOrAttributeDefault(consentAttributeBundle));
            logger.i(TAG, "Non-member mode check supported. isNonMemberMode: " + isNonMemberMode);
        } else {
            logger.i(TAG, "Non-member mode check not supported. Assume logged-in user present.");
        }
        return isNonMemberMode;
    }

    @Override
    public void exitRuntime(int code) {
        // Runtime.exit begins shutdown of the runtime and does not return normally to the caller.
        Runtime.getRuntime().exit(code);
    }

    @VisibleForTesting
    CustomerAttributeStore getCustomerAttributeStore(final Context appContext) {
        return CustomerAttributeStore.getInstance(appContext);
    }

    @VisibleForTesting
    String getValueOrAttributeDefault(final Bundle attributeBundle) {
        return CustomerAttributeStore.getValueOrAttributeDefault(attributeBundle);
    }

    @Override
    public String replaceUriPath(String uriString, String replacementPath) {
        return Uri.parse(uriString)
                .buildUpon()
                .path(replacementPath)
                .build()
                .toString()
                .concat("/");
    }

    @Override
    public int randomNextInt(int bound) {
        // Random.nextInt throws IllegalArgumentException for a bound of zero or less, so callers
        // must pass a positive size.
        return random.nextInt(bound);
    }

    @Override
    public Locale getLocale() {
        // Returns the first, highest-priority entry of the configuration's locale list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
