/*
 * Builds the sponsored-content Dagger component over a TestHost's screensaver context with fresh
 * ad, application and config modules. It installs that component on SponsoredContent as well as
 * returning it. Tests call install before reading the direction handler or metrics helper from the
 * graph, and each call replaces the component SponsoredContent holds.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.ApplicationComponent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.DaggerApplicationComponent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.AdModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule;

/** Builds the sponsored content Dagger graph over a test host, as SponsoredContent does. */
public final class SponsoredTestGraph {
    /**
     * Not instantiable; install is the only entry point.
     */
    private SponsoredTestGraph() {
    }

    public static ApplicationComponent install(TestHost host) {
        ApplicationComponent component = DaggerApplicationComponent.builder()
                .adModule(new AdModule())
                .applicationModule(new ApplicationModule(host.screensaverContext))
                .configModule(new ConfigModule())
                .build();
        // Setting the component on SponsoredContent is what makes code reading the shared
        // component see this graph rather than only the returned one.
        SponsoredContent.setAppComponent(component);
        return component;
    }
}
