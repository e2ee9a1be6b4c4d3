/*
 * Holds the settings a client is built from in final fields that only the nested Builder fills.
 * The Builder constructor takes the five required values. Each with-method sets one optional value
 * and returns the same Builder, so calls chain, and build copies every Builder field into a new
 * ClientConfig. Lombok's @Getter supplies the getters. Nothing is validated, so null arguments are
 * stored as given.
 */
package com.amazon.clouddrive.cdasdk;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.aps.common.DevicePlatform;
import com.amazon.clouddrive.cdasdk.util.DebugSettingsProvider;

import lombok.Getter;

/**
 * Everything a client is built from. Made with {@link Builder}.
 */
@Getter
public class ClientConfig {

    /** How the client checks the servers' certificates. */
    public enum SSLConfiguration {
        /** The platform's certificate checks. */
        DEFAULT,
        /** Any certificate and host name are accepted (development stages only). */
        UNSAFE
    }

    private final Context context;
    private final TokenProvider tokenProvider;
    private final String userAgent;
    private final String appId;
    private final String clientName;
    private final SdkMetrics sdkMetrics;
    private final DevicePlatform apsDevicePlatform;
    private final String appVersionName;
    private final SSLConfiguration sslConfiguration;
    private final RequestLoggingConfig requestLoggingConfig;
    private final DebugSettingsProvider debugSettingsProvider;
    private final boolean blockUnauthenticatedRequests;
    private final boolean networkDisabled;

    /**
     * Private, so instances come only from Builder.build. It copies field by field, so changing
     * the Builder after build does not alter this instance, though referenced objects such as the
     * token provider stay shared.
     */
    private ClientConfig(Builder builder) {
        context = builder.context;
        tokenProvider = builder.tokenProvider;
        userAgent = builder.userAgent;
        appId = builder.appId;
        clientName = builder.clientName;
        sdkMetrics = builder.sdkMetrics;
        apsDevicePlatform = builder.apsDevicePlatform;
        appVersionName = builder.appVersionName;
        sslConfiguration = builder.sslConfiguration;
        requestLoggingConfig = builder.requestLoggingConfig;
        debugSettingsProvider = builder.debugSettingsProvider;
        blockUnauthenticatedRequests = builder.blockUnauthenticatedRequests;
        networkDisabled = builder.networkDisabled;
    }

    public static class Builder {
        private final Context context;
        private final TokenProvider tokenProvider;
        private final String userAgent;
        private final String appId;
        private final String clientName;
        private SdkMetrics sdkMetrics;
        private DevicePlatform apsDevicePlatform;
        private String appVersionName;
        /**
         * Stays DEFAULT unless withSSLConfiguration is called; passing null there stores null
         * rather than restoring the default.
         */
        private SSLConfiguration sslConfiguration = SSLConfiguration.DEFAULT;
        private RequestLoggingConfig requestLoggingConfig;
        private DebugSettingsProvider debugSettingsProvider;
        /**
         * Defaults to true; only withBlockUnauthenticatedRequests(false) turns it off.
         */
        private boolean blockUnauthenticatedRequests = true;
        /**
         * Java's default of false applies until withNetworkDisabled is called.
         */
        private boolean networkDisabled;

        /**
         * Takes the five values that have no with-method and so cannot change later; optional
         * values left unset stay null, apart from the SSL and blocking defaults above.
         */
        public Builder(Context context, TokenProvider tokenProvider, String userAgent, String appId,
                String clientName) {
            this.context = context;
            this.tokenProvider = tokenProvider;
            this.userAgent = userAgent;
            this.appId = appId;
            this.clientName = clientName;
        }

        public Builder withSdkMetrics(SdkMetrics sdkMetrics) {
            this.sdkMetrics = sdkMetrics;
            return this;
        }

        public Builder withAPSDevicePlatform(DevicePlatform devicePlatform) {
            this.apsDevicePlatform = devicePlatform;
            return this;
        }

        public Builder withAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder withSSLConfiguration(SSLConfiguration sslConfiguration) {
            this.sslConfiguration = sslConfiguration;
            return this;
        }

        public Builder withRequestLoggingConfig(RequestLoggingConfig requestLoggingConfig) {
            this.requestLoggingConfig = requestLoggingConfig;
            return this;
        }

        public Builder withDebugSettingsProvider(DebugSettingsProvider debugSettingsProvider) {
            this.debugSettingsProvider = debugSettingsProvider;
            return this;
        }

        public Builder withBlockUnauthenticatedRequests(boolean blockUnauthenticatedRequests) {
            this.blockUnauthenticatedRequests = blockUnauthenticatedRequests;
            return this;
        }

        public Builder withNetworkDisabled(boolean networkDisabled) {
            this.networkDisabled = networkDisabled;
            return this;
        }

        /**
         * Can be called more than once; each call returns a separate ClientConfig built from the
         * Builder's current values.
         */
        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
