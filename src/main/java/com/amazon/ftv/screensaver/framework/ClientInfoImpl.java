/*
 * Supplies the client ID, device name and app version, each fetched on first request and kept in a
 * field for later calls. It also supplies a session ID, which holds the uninitialized marker until
 * generateSessionId replaces it with one from SessionProvider. Client ID and device name come from
 * customer attributes through the base class. The version comes from the package manager.
 */
package com.amazon.ftv.screensaver.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

/**
 * Implementation of clientInfo interface which uses the Customer Attribute Store to fetch client-specific info, getting it once and caching it.
 */
public class ClientInfoImpl extends BaseCustomerAttributeInfo implements ClientInfo {

    private static final String TAG = "ClientInfoImpl";

    private final SessionProvider sessionProvider;

    @VisibleForTesting
    static final String DEFAULT_CLIENT_ID = "";
    @VisibleForTesting
    static final String DEFAULT_DEVICE_NAME = "";
    @VisibleForTesting
    static final String DEFAULT_APP_VERSION_NAME = "0";

    private String clientId;
    private String sessionId = SCREENSAVER_SESSION_UNINITIALIZED;
    private String deviceName;
    private String appVersionName;

    private final Context context;
    /**
     * Kept separately from the base class's logger, which is private there.
     */
    private final Logger logger;

    public ClientInfoImpl(Context context, AccountInfo accountInfo, CustomerAttributeStore attributeStore,
            final SessionProvider sessionProvider, final Logger logger) {
        super(accountInfo, attributeStore, logger);
        this.context = context;
        this.logger = logger;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public String getClientId() {
        // A failed lookup returns the empty default, and that is cached too: if no account is
        // signed in on the first call, later calls keep returning the empty string.
        if (clientId == null) {
            clientId = getCustomerAttribute("com.amazon.dcp.sso.token.devicedevicetype", DEFAULT_CLIENT_ID);
        }
        return clientId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getDeviceName() {
        if (deviceName == null) {
            deviceName = getCustomerAttribute("com.amazon.dcp.sso.property.devicename", DEFAULT_DEVICE_NAME);
        }
        return deviceName;
    }

    @Override
    public String getAppVersionName() {
        if (appVersionName == null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                appVersionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (final PackageManager.NameNotFoundException e) {
                logger.e(TAG, "Could not get the package name.", e);
            }
            // Covers both a missing package and a package whose versionName is null, so the result
            // is never null; for example, a failed lookup caches "0".
            if (appVersionName == null) {
                appVersionName = DEFAULT_APP_VERSION_NAME;
            }
        }
        return appVersionName;
    }

    @Override
    public void generateSessionId() {
        sessionId = sessionProvider.generateSessionId();
    }
}
