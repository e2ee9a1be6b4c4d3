/*
 * Declares the app-wide accessors through which sponsored-content code reaches shared services:
 * the app and screensaver contexts, a logger, several metrics sinks, direction and foreground
 * helpers, configuration managers, and the schedule, ad and audio handlers. Callers depend only on
 * this interface, and DaggerApplicationComponent implements it. That class decides, getter by
 * getter, whether one shared object is returned or a new one on each call. ScheduleHandler, for
 * example, reads its DirectionHandler, ConfigManager and app Context through
 * SponsoredContent.getAppComponent().
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ConfigManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.glide.DefaultImageLoader;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AlexaAudioHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SharedPreferenceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;

public interface ApplicationComponent {
    Logger getLogger();
    Context getAppContext();
    ScreensaverContext getScreensaverContext();
    MetricsHelper getMetricsHelper();
    DirectionHandler getDirectionHandler();
    ForegroundAppHelper getForegroundAppHelper();
    Metrics getMinervaMetrics();
    BIMetrics getBIMetrics();
    DefaultImageLoader getImageLoader();
    SharedPreferenceManager getSharedPreferenceManager();
    MultiDestinationMetrics getMetrics();
    SystemUtil getSystemUtil();
    ArcusServiceManager getArcusServiceManager();
    WeblabConfigurationManager getWeblabConfigurationManager();
    ConfigManager getConfigManager();
    /**
     * The ScheduleHandler constructor itself calls getDirectionHandler() on
     * SponsoredContent.getAppComponent(), so that component must already be reachable when this
     * getter first builds the handler.
     */
    ScheduleHandler getScheduleHandler();
    AdHandler getAdHandler();
    AlexaAudioHandler getAlexaAudioHandler();
}
