/*
 * Supplies AdHandler objects: provideAdHandler builds a new AdHandler from its four collaborators
 * on every call and keeps no reference to it. AdModule_ProvideAdHandlerFactory calls it through a
 * module instance.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;

public class AdModule {

    /**
     * Non-static and package-private, so callers need an AdModule in this package; arguments are
     * passed through unchanged.
     */
    AdHandler provideAdHandler(ArcusServiceManager arcusServiceManager,
                               ScheduleHandler scheduleHandler,
                               ClientInfo clientInfo,
                               MetricsHelper metricsHelper) {
        return new AdHandler(arcusServiceManager, scheduleHandler, clientInfo, metricsHelper);
    }
}
