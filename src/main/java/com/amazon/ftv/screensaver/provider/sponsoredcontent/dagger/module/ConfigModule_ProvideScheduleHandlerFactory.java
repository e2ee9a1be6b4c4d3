/*
 * Supplies ScheduleHandler by passing a MetricsHelper, taken from its Provider, to
 * ConfigModule.provideScheduleHandler. The instance method get() and the static helper share the
 * same null-checked path.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideScheduleHandlerFactory implements Factory<ScheduleHandler> {
  private final ConfigModule module;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public ConfigModule_ProvideScheduleHandlerFactory(ConfigModule module,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public ScheduleHandler get() {
    // The MetricsHelper is obtained on every get(); because the module constructs a new
    // ScheduleHandler per call, each handler receives the helper current at that moment.
    return provideScheduleHandler(module, metricsHelperProvider.get());
  }

  public static ConfigModule_ProvideScheduleHandlerFactory create(ConfigModule module,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new ConfigModule_ProvideScheduleHandlerFactory(module, metricsHelperProvider);
  }

  public static ScheduleHandler provideScheduleHandler(ConfigModule instance,
      MetricsHelper metricsHelper) {
    // A null from the module method throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideScheduleHandler(metricsHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
