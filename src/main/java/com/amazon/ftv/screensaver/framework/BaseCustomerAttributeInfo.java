package com.amazon.ftv.screensaver.framework;

import android.os.Bundle;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

/**
 * Base class for classes that use the Customer Attribute Store.
 */
public abstract class BaseCustomerAttributeInfo {

    private static final String TAG = "BaseCustomerAttributeInfo";

    private final Logger logger;

    private final AccountInfo accountInfo;
    private final CustomerAttributeStore customerAttributeStore;

    public BaseCustomerAttributeInfo(final AccountInfo accountInfo, final CustomerAttributeStore attributeStore, final Logger logger) {
        this.logger = logger;
        this.accountInfo = accountInfo;
        customerAttributeStore = attributeStore;
    }

    /**
     * Get the customer attribute, if it exists.
     *
     * @param key          the location in the customer attribute store to fetch from.
     * @param defaultValue the value to be returned if there is an issue retrieving the attribute
     * @return the attribute value associated with the key
     */
    protected String getCustomerAttribute(final String key, final String defaultValue) {
        final String accountId = accountInfo.getAccountId();
        // Without an account ID the store is never queried, and the caller's default is returned.
        if (accountId != null) {
            final Bundle peekBundle = customerAttributeStore.peekAttribute(accountId, key);
            // A failed peek is reported through the error_code_key entry of the bundle.
            if (peekBundle.containsKey("error_code_key")) {
                logger.e(TAG, "Bundle contains error code, returning default value.");
                return defaultValue;
            }
            // The caller's default applies only to the error and null-account paths. A successful
            // peek falls back to the store's own attribute default instead.
            return CustomerAttributeStore.getValueOrAttributeDefault(peekBundle);
        }
        logger.e(TAG, "Account ID is null, returning default value");
        return defaultValue;
    }

}
