/*
 * Builds the configuration services: an ArcusServiceManager from device info, a
 * WeblabConfigurationManager tied to the screensaver's context, account and metrics, a
 * ConfigManager, and a ScheduleHandler that reports to metrics. Each method creates a new object
 * per call. The factory classes in this package invoke these methods and reject any null result.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ConfigManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;

import java.util.Arrays;

public class ConfigModule {
    ArcusServiceManager provideArcusServiceManager(DeviceInfo deviceInfo) {
        return new ArcusServiceManager(deviceInfo);
    }

    WeblabConfigurationManager provideWeblabConfigurationManager(ScreensaverContext screensaverContext,
                                                                 MetricsHelper metricsHelper) {
        // Unpacks the Android context and account info from ScreensaverContext and passes fixed
        // identifying strings plus six weblab names. Arrays.asList makes that list fixed-size, so
        // entries can be replaced but not added or removed through it; changing the weblab set
        // means editing this list.
        return new WeblabConfigurationManager(screensaverContext.getContext(),
                screensaverContext.getAccountInfo(),
                metricsHelper,
                "SponsoredContent",
                "FTVScreensaverSponsoredContentProvider",
                "sponsored_content_weblab",
                Arrays.asList("HALLOW_UX_TREATMENT_1_6_239346",
                        "HALLOW_TRAILERS_251760",
                        "HALLOW_USER_COLLECTIONS_310126",
                        "HALLOW_CREATIVE_FREQUENCY_ENHANCEMENT_410709",
                        "HALLOW_ADMANAGER_METRICS_823205",
                        "HALLOW_ADMANAGER_DEVICE_ATTRIBUTES_838856"));
    }

    ConfigManager provideConfigManager() {
        return new ConfigManager();
    }

    ScheduleHandler provideScheduleHandler(MetricsHelper metricsHelper){
        return new ScheduleHandler(metricsHelper);
    }
}
