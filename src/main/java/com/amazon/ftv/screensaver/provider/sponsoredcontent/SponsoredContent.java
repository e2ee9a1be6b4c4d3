/*
 * Builds the process-wide dependency component and one shared item provider lazily, on the first
 * provider request. getItemProvider first sets up the logger with the Android context, then
 * creates the Dagger component from three modules. It then builds the provider from that
 * component's getters and returns the same provider on every later call. Other code reads the
 * component through getAppComponent, so the component must exist before those reads happen.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.ApplicationComponent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.DaggerApplicationComponent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.AdModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

public final class SponsoredContent {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + SponsoredContent.class.getSimpleName();

    /**
     * Both stay null until the first getItemProvider call and then live for the rest of the
     * process. Context arguments passed on later calls are ignored.
     */
    private static SponsoredContentItemProvider sItemProvider;
    private static ApplicationComponent sAppComponent;

    private SponsoredContent() {
    }

    /**
     * The component is built before the provider because every constructor argument comes from its
     * getters.
     */
    private static synchronized void init(ScreensaverContext screensaverContext) {
        sAppComponent = DaggerApplicationComponent.builder()
                .adModule(new AdModule())
                .applicationModule(new ApplicationModule(screensaverContext))
                .configModule(new ConfigModule())
                .build();
        sItemProvider = new SponsoredContentItemProvider(
                sAppComponent.getScreensaverContext(),
                sAppComponent.getAdHandler(),
                sAppComponent.getScheduleHandler(),
                sAppComponent.getForegroundAppHelper(),
                sAppComponent.getDirectionHandler(),
                sAppComponent.getAlexaAudioHandler(),
                sAppComponent.getMetricsHelper());
    }

    public static ApplicationComponent getAppComponent() {
        return sAppComponent;
    }

    /**
     * Replacing the component does not rebuild the provider, which keeps the dependencies it was
     * built with. Code that calls getAppComponent afresh, such as the scrim download, does see the
     * new one.
     */
    public static void setAppComponent(ApplicationComponent component) {
        sAppComponent = component;
    }

    /**
     * Being synchronized, concurrent first calls create only one component and one provider.
     */
    public static synchronized ScreensaverItemProvider getItemProvider(ScreensaverContext screensaverContext) {
        if (sItemProvider == null) {
            CustomAndroidLogger.getLogger().init(screensaverContext.getContext());
            log.d(TAG, "Initialize item provider");
            init(screensaverContext);
        }
        return sItemProvider;
    }

}
