/*
 * Builds and holds the object graph behind ApplicationComponent from three modules. Builder
 * collects the modules, and the private constructor hands them to initialize. That method wires
 * one Provider field per shared binding, passing earlier providers into later factories; the
 * AdHandler factory, for example, receives the ArcusServiceManager, ScheduleHandler, ClientInfo
 * and MetricsHelper providers. Getters backed by a DoubleCheck provider return a single instance,
 * created lazily on the first get(). The other getters call the module's provide method on every
 * call, so nothing is cached here for them.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ConfigManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.AdModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.AdModule_ProvideAdHandlerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideAlexaAudioHandlerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideApplicationContextFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideBIMetricsFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideClientInfoFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideCustomerMetricAdapterFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideDeviceInfoFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideDirectionHandlerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideForegroundAppHelperFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideImageLoaderFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideLoggerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideMetricsFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideMetricsHelperFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideMinervaMetricsFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideScreensaverContextFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideSharedPreferenceManagerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ApplicationModule_ProvideSystemUtilFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule_ProvideArcusServiceManagerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule_ProvideConfigManagerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule_ProvideScheduleHandlerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module.ConfigModule_ProvideWeblabConfigurationManagerFactory;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.glide.DefaultImageLoader;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AlexaAudioHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SharedPreferenceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The provider fields are assigned once, in initialize, and are not reassigned afterwards.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<ScreensaverContext> provideScreensaverContextProvider;

  private Provider<MetricsHelper> provideMetricsHelperProvider;

  private Provider<SharedPreferenceManager> provideSharedPreferenceManagerProvider;

  private Provider<CustomerMetricAdapter> provideCustomerMetricAdapterProvider;

  private Provider<DirectionHandler> provideDirectionHandlerProvider;

  private Provider<DeviceInfo> provideDeviceInfoProvider;

  private Provider<ArcusServiceManager> provideArcusServiceManagerProvider;

  private Provider<WeblabConfigurationManager> provideWeblabConfigurationManagerProvider;

  private Provider<ScheduleHandler> provideScheduleHandlerProvider;

  private Provider<ClientInfo> provideClientInfoProvider;

  private Provider<AdHandler> provideAdHandlerProvider;

  private Provider<AlexaAudioHandler> provideAlexaAudioHandlerProvider;

  /**
   * Both modules are stored because the uncached getters below pass them to static provide methods
   * on every call; AdModule is used only during initialize, so it is not kept.
   */
  private final ApplicationModule applicationModule;

  private final ConfigModule configModule;

  /**
   * Private, so instances come only from Builder.build(), which has already supplied default
   * modules and checked that an ApplicationModule is present.
   */
  private DaggerApplicationComponent(
      AdModule adModule, ApplicationModule applicationModule, ConfigModule configModule) {
    this.applicationModule = applicationModule;
    this.configModule = configModule;
    initialize(adModule, applicationModule, configModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must be assigned before a later factory receives it, or that
   * factory would capture a still-null field and fail on its first get(). DeviceInfo comes before
   * ArcusServiceManager. ScreensaverContext and MetricsHelper come before
   * WeblabConfigurationManager and ScheduleHandler. AdHandler comes after all four providers it
   * takes.
   */
  private void initialize(
      final AdModule adModule, final ApplicationModule applicationModule, final ConfigModule configModule) {
    // DoubleCheck.provider memoizes the factory: it runs at most once, on the first get(), and
    // every later get() returns that same instance.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));

    this.provideScreensaverContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideScreensaverContextFactory.create(applicationModule));

    this.provideMetricsHelperProvider =
        DoubleCheck.provider(ApplicationModule_ProvideMetricsHelperFactory.create(applicationModule));

    this.provideSharedPreferenceManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSharedPreferenceManagerFactory.create(applicationModule));

    this.provideCustomerMetricAdapterProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCustomerMetricAdapterFactory.create(applicationModule));

    this.provideDirectionHandlerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDirectionHandlerFactory.create(applicationModule));

    this.provideDeviceInfoProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDeviceInfoFactory.create(applicationModule));

    // The factory is given the DeviceInfo provider rather than a DeviceInfo value, so nothing is
    // built while wiring; construction waits for a get().
    this.provideArcusServiceManagerProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideArcusServiceManagerFactory.create(configModule, provideDeviceInfoProvider));

    this.provideWeblabConfigurationManagerProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideWeblabConfigurationManagerFactory.create(
                configModule,
                provideScreensaverContextProvider,
                provideMetricsHelperProvider));

    // Construction is deferred to the first get(), and the ScheduleHandler constructor then asks
    // SponsoredContent.getAppComponent() for its DirectionHandler. That single ScheduleHandler,
    // with its ad index and last-shown time, is both what getScheduleHandler returns and what the
    // AdHandler factory receives.
    this.provideScheduleHandlerProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideScheduleHandlerFactory.create(configModule, provideMetricsHelperProvider));

    // This is the only provider not wrapped in DoubleCheck, so each get() asks the module for a
    // ClientInfo again.
    this.provideClientInfoProvider =
        ApplicationModule_ProvideClientInfoFactory.create(applicationModule);

    // The ClientInfo argument is cast back to ApplicationModule_ProvideClientInfoFactory. That
    // cast succeeds at run time only while the field holds the bare factory; wrapping it in
    // DoubleCheck would make it throw ClassCastException.
    this.provideAdHandlerProvider =
        DoubleCheck.provider(
            AdModule_ProvideAdHandlerFactory.create(
                adModule,
                provideArcusServiceManagerProvider,
                provideScheduleHandlerProvider,
                (ApplicationModule_ProvideClientInfoFactory) provideClientInfoProvider,
                provideMetricsHelperProvider));

    this.provideAlexaAudioHandlerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAlexaAudioHandlerFactory.create(applicationModule));
  }

  /**
   * Returns the cached application Context, which ScheduleHandler uses to read system settings.
   */
  @Override
  public Context getAppContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public ScreensaverContext getScreensaverContext() {
    return provideScreensaverContextProvider.get();
  }

  @Override
  public DefaultImageLoader getImageLoader() {
    // The MetricsHelper passed in is the cached one, but the image loader itself comes from the
    // module on every call; callers that need one loader should keep the result.
    return ApplicationModule_ProvideImageLoaderFactory.provideImageLoader(
        this.applicationModule, provideMetricsHelperProvider.get());
  }

  @Override
  public SharedPreferenceManager getSharedPreferenceManager() {
    return provideSharedPreferenceManagerProvider.get();
  }

  @Override
  public MultiDestinationMetrics getMetrics() {
    // Nothing is cached here, so each call goes back to the module.
    return ApplicationModule_ProvideMetricsFactory.provideMetrics(this.applicationModule);
  }

  @Override
  public BIMetrics getBIMetrics() {
    // Combines cached inputs (the customer metric adapter and the screensaver context) with a
    // logger fetched from the module for this call. The BIMetrics object itself is not cached
    // here.
    return ApplicationModule_ProvideBIMetricsFactory.provideBIMetrics(
        this.applicationModule,
        provideCustomerMetricAdapterProvider.get(),
        ApplicationModule_ProvideLoggerFactory.provideLogger(this.applicationModule),
        provideScreensaverContextProvider.get());
  }

  @Override
  public Metrics getMinervaMetrics() {
    return ApplicationModule_ProvideMinervaMetricsFactory.provideMinervaMetrics(this.applicationModule);
  }

  @Override
  public SystemUtil getSystemUtil() {
    // A fresh module call supplies the logger each time, and the SystemUtil is likewise not cached
    // here.
    return ApplicationModule_ProvideSystemUtilFactory.provideSystemUtil(
        this.applicationModule, ApplicationModule_ProvideLoggerFactory.provideLogger(this.applicationModule));
  }

  @Override
  public Logger getLogger() {
    return ApplicationModule_ProvideLoggerFactory.provideLogger(this.applicationModule);
  }

  /**
   * Returns the one cached DirectionHandler, so ScheduleHandler and any other caller observe the
   * same direction state.
   */
  @Override
  public DirectionHandler getDirectionHandler() {
    return provideDirectionHandlerProvider.get();
  }

  @Override
  public ForegroundAppHelper getForegroundAppHelper() {
    return ApplicationModule_ProvideForegroundAppHelperFactory.provideForegroundAppHelper(
        this.applicationModule);
  }

  @Override
  public ArcusServiceManager getArcusServiceManager() {
    return provideArcusServiceManagerProvider.get();
  }

  @Override
  public WeblabConfigurationManager getWeblabConfigurationManager() {
    return provideWeblabConfigurationManagerProvider.get();
  }

  @Override
  public ConfigManager getConfigManager() {
    // ConfigManager is not cached by this component, and ScheduleHandler.init fetches it again on
    // each call. Whether those calls share one manager depends on ConfigModule.
    return ConfigModule_ProvideConfigManagerFactory.provideConfigManager(this.configModule);
  }

  @Override
  public ScheduleHandler getScheduleHandler() {
    return provideScheduleHandlerProvider.get();
  }

  @Override
  public AdHandler getAdHandler() {
    return provideAdHandlerProvider.get();
  }

  @Override
  public AlexaAudioHandler getAlexaAudioHandler() {
    return provideAlexaAudioHandlerProvider.get();
  }

  @Override
  public MetricsHelper getMetricsHelper() {
    return provideMetricsHelperProvider.get();
  }

  /**
   * The setters may be called in any order and more than once; the last value wins.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private ConfigModule configModule;

    private AdModule adModule;

    private Builder() {}

    /**
     * AdModule and ConfigModule fall back to new no-argument instances, but ApplicationModule has
     * no default. checkBuilderRequirement throws IllegalStateException when it was never set.
     */
    public ApplicationComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      return new DaggerApplicationComponent(adModule, applicationModule, configModule);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException for a null module, so null cannot mean "use the
      // default"; to get the default, skip the setter instead.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    /**
     * Optional: build() creates a plain AdModule when this setter is never called.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }
  }
}
