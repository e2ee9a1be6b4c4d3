/*
 * Supplies application-wide objects, most of them drawn from the one ScreensaverContext given to
 * the constructor. Some methods return objects the context already holds, such as its Context,
 * metrics, device info and client info. Others build a new instance on each call, such as the
 * logger, image loader, preference manager, adapters and helpers, and two go through a getInstance
 * call on another class. provideBIMetrics and provideCustomerAttributeStore use the context passed
 * to them, so the caller decides which one they see.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.AndroidLogger;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.metrics.SushiRecorder;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.glide.DefaultImageLoader;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AlexaAudioHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SharedPreferenceManager;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import retrofit2.Retrofit;

public class ApplicationModule {
    /**
     * Tag given to every AndroidLogger that provideLogger creates.
     */
    private static final String APP_LOG_PREFIX = "Screensaver";

    /**
     * Read directly by most providers here; the bindings that take a context parameter do not
     * consult it.
     */
    final private ScreensaverContext mScreensaverContext;

    public ApplicationModule(ScreensaverContext screensaverContext) {
        mScreensaverContext = screensaverContext;
    }

    Context provideApplicationContext() {
        return mScreensaverContext.getContext();
    }

    ScreensaverContext provideScreensaverContext() {
        return mScreensaverContext;
    }

    /**
     * A new loader per call, so whether loaders share one MetricsHelper depends on what the caller
     * passes.
     */
    DefaultImageLoader provideImageLoader(MetricsHelper metricsHelper) {
        return new DefaultImageLoader(metricsHelper);
    }

    SharedPreferenceManager provideSharedPreferenceManager() {
        return new SharedPreferenceManager(mScreensaverContext.getContext());
    }

    MultiDestinationMetrics provideMetrics() {
        return mScreensaverContext.getMultiDestinationMetrics();
    }

    /**
     * Builds a new SushiRecorder and BIMetrics on every call, using the context parameter rather
     * than mScreensaverContext for both the recorder and its Minerva metrics.
     */
    BIMetrics provideBIMetrics(CustomerMetricAdapter customerMetricAdapter,
            Logger logger,
            ScreensaverContext context) {
        // A fresh Retrofit.Builder is handed to each recorder, so recorders never share one
        // builder.
        SushiRecorder sushiRecorder = new SushiRecorder(context, customerMetricAdapter,
                new Retrofit.Builder(), logger, context.getMinervaMetrics());

        // The same logger instance feeds both the recorder and the BIMetrics wrapping it.
        return new BIMetrics(sushiRecorder, logger);
    }

    Metrics provideMinervaMetrics() {
        return mScreensaverContext.getMinervaMetrics();
    }

    CustomerMetricAdapter provideCustomerMetricAdapter() {
        return new CustomerMetricAdapter(mScreensaverContext);
    }

    DeviceInfo provideDeviceInfo() {
        return mScreensaverContext.getDeviceInfo();
    }

    /**
     * Delegates to the library's CustomerAttributeStore.getInstance with the caller's Context, not
     * with the held ScreensaverContext.
     */
    CustomerAttributeStore provideCustomerAttributeStore(Context context) {
        return CustomerAttributeStore.getInstance(context);
    }

    ClientInfo provideClientInfo() {
        return mScreensaverContext.getClientInfo();
    }

    SystemUtil provideSystemUtil(Logger logger) {
        return new SystemUtilImpl(mScreensaverContext.getContext(), logger);
    }

    /**
     * A new AndroidLogger on each call, all carrying APP_LOG_PREFIX.
     */
    Logger provideLogger() { return new AndroidLogger(APP_LOG_PREFIX); }

    DirectionHandler provideDirectionHandler() { return new DirectionHandler(); }

    ForegroundAppHelper provideForegroundAppHelper() {
        // Calls provideApplicationContext itself instead of taking a Context parameter, so it
        // always passes the held context's Context to getInstance.
        return ForegroundAppHelper.getInstance(provideApplicationContext());
    }

    AlexaAudioHandler provideAlexaAudioHandler() {
        return new AlexaAudioHandler(mScreensaverContext.getContext());
    }

    MetricsHelper provideMetricsHelper() {
        return new MetricsHelper();
    }
}
