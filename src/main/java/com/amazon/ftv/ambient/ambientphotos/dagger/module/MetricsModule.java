/*
 * Wires the metrics and identity pieces. provideMinervaClient creates a client only when the
 * device reports the needed system feature. provideClientInfo and provideWeblabManager combine
 * account, logger and metrics inputs, and provideAmbientContext gathers nine dependencies into one
 * AmbientContext, which provideCustomerMetricAdapter then wraps. The three Metrics methods have
 * identical bodies: each wraps the given MinervaMetrics in a new MultiDestinationMetrics, so they
 * differ only by name.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.receivers.ThermalNotificationBroadcastReceiver;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.ClientInfoImpl;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.SessionProvider;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;

public class MetricsModule {

    AmazonMinerva provideMinervaClient(Context context) {
        // This stays null when the PackageManager lacks the "com.fireos.sdk.minerva" feature, so
        // users of this binding must handle a null AmazonMinerva. When the feature is present, the
        // client is built for the "us-east-1" region.
        AmazonMinerva amazonMinerva = null;
        if (context.getPackageManager().hasSystemFeature("com.fireos.sdk.minerva")) {
            amazonMinerva = AmazonMinervaClientBuilder.standard(context).withRegion("us-east-1").build();
        }
        return amazonMinerva;
    }

    /**
     * The context, account info, attribute store and logger go straight to ClientInfoImpl along
     * with a SessionProvider built locally. Nothing is cached, so each call creates a new
     * ClientInfoImpl.
     */
    ClientInfo provideClientInfo(Context context, AccountInfo accountInfo, CustomerAttributeStore customerAttributeStore, Logger logger) {
        SessionProvider sessionProvider = new SessionProvider() {
        };

        return new ClientInfoImpl(context, accountInfo, customerAttributeStore, sessionProvider, logger);

    }

    AmbientContext provideAmbientContext(Context context,
                                         AmbientLibrary.ClientContext clientContext,
                                         AccountInfo accountInfo,
                                         ClientInfo clientInfo,
                                         DeviceInfo deviceInfo,
                                         MinervaMetrics minervaMetrics,
                                         ThermalNotificationBroadcastReceiver thermalNotificationBroadcastReceiver,
                                         ScreensaverCollectionSelectionProvider screensaverCollectionSelection,
                                         WeblabManager weblabmanager) {
        // Here the collection selection goes before the thermal receiver, which is the reverse of
        // this method's parameter list, so reordering either list means checking the other.
        return new AmbientContext(context,
                clientContext,
                accountInfo,
                clientInfo,
                deviceInfo,
                minervaMetrics,
                screensaverCollectionSelection,
                thermalNotificationBroadcastReceiver,
                weblabmanager);
    }

    /**
     * The version code is passed as its decimal string, so 42 becomes "42". A new MAPAccountManager
     * is created on every call.
     */
    WeblabManager provideWeblabManager(Context context, AccountInfo accountInfo, Logger logger, MinervaMetrics minervaMetrics, SystemUtil systemUtil,
                                       int versionCode) {
        return new WeblabManager(context, accountInfo, logger, minervaMetrics, new MAPAccountManager(context),
                systemUtil, Integer.toString(versionCode));
    }

    CustomerMetricAdapter provideCustomerMetricAdapter(AmbientContext context) {
        // This depends on AmbientContext, so the injector must build the context, with all nine of
        // its inputs, before it can build this adapter.
        return new CustomerMetricAdapter(context);
    }

    Metrics provideMetricsForDeviceInfo(MinervaMetrics minervaMetrics) {
        return new MultiDestinationMetrics(minervaMetrics);
    }

    Metrics provideMetricsForArcusManager(MinervaMetrics minervaMetrics) {
        return new MultiDestinationMetrics(minervaMetrics);
    }

    Metrics provideMetrics(MinervaMetrics minervaMetrics) {
        return new MultiDestinationMetrics(minervaMetrics);
    }

}
