/*
 * Builds the cloud drive client stack. provideClientConfig assembles a ClientConfig from a token
 * provider, a UserAgent, SdkMetrics and the application context. provideCDClient turns that config
 * into a CDClient and then applies any endpoint override saved in SettingsPreferences.
 * provideUserAgent and provideSDKMetrics supply two of the config's inputs, so the injector must
 * create them before the config, and the config before the client.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.CDClientFactory;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.EndpointConfiguration;
import com.amazon.clouddrive.cdasdk.RequestLoggingConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.clouddrive.cdasdk.aps.common.DevicePlatform;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientSdkMetrics;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointUtil;
import com.amazon.ftv.screensaver.framework.UserAgent;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.BuildFlavors;

public class CDSModule {

    /**
     * Sent with every ClientConfig as the application id, alongside CLIENT_NAME.
     */
    public static final String APP_ID = "amzn1.application.YOUR_APP_ID";
    private static final String CLIENT_NAME = "FTVAmbientPhotos";

    CDClient provideCDClient(ClientConfig clientConfig, SettingsPreferences settingsPreferences) {
        CDClient cdClient = CDClientFactory.createClient(clientConfig);
        EndpointConfiguration endpointConfiguration = settingsPreferences.getEndpointConfiguration();
        // When no endpoint configuration is saved, the client keeps whatever endpoints
        // CDClientFactory set up. A saved configuration is first passed through
        // EndpointUtil.ensureValidConfiguration and then replaces them.
        if (endpointConfiguration != null) {
            cdClient.updateEndpointConfiguration(EndpointUtil.ensureValidConfiguration(endpointConfiguration));
        }
        return cdClient;
    }

    UserAgent provideUserAgent(Context context) {
        return new UserAgent(context.getApplicationContext());
    }

    ClientConfig provideClientConfig(TokenProvider tokenProvider, UserAgent userAgent, SdkMetrics sdkMetrics, Context context) {
        ClientConfig.Builder builder = new ClientConfig.Builder(
                context.getApplicationContext(), tokenProvider, userAgent.getUserAgent(),
                APP_ID, CLIENT_NAME)
                .withSdkMetrics(sdkMetrics)
                .withAPSDevicePlatform(DevicePlatform.FIRETV)
                .withAppVersionName(userAgent.getAppVersionName());

        // The two flavor checks are independent: a devo build gets the SSLConfiguration.UNSAFE
        // setting, and any build for which isRelease() is false also gets full, verbose request
        // logging, so one build can receive both.
        if (BuildFlavors.isDevo()) {
            builder = builder.withSSLConfiguration(ClientConfig.SSLConfiguration.UNSAFE);
        }

        if (!BuildFlavors.isRelease()) {
            builder = builder.withRequestLoggingConfig(new RequestLoggingConfig(
                RequestLoggingConfig.DetailLevel.Full,
                RequestLoggingConfig.Verbosity.Verbose
            ));
        }

        return builder.build();
    }

    SdkMetrics provideSDKMetrics(Metrics metrics) {
        return new AmbientSdkMetrics(metrics);
    }

}
