/*
 * Factory for ForegroundAppHelper. get() reaches the module, which calls
 * ForegroundAppHelper.getInstance with the Context of its held ScreensaverContext, and the static
 * method throws NullPointerException on a null result. This factory keeps nothing between calls,
 * so whether repeated calls share one helper is up to getInstance.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideForegroundAppHelperFactory
    implements Factory<ForegroundAppHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideForegroundAppHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ForegroundAppHelper get() {
    return provideForegroundAppHelper(module);
  }

  public static ApplicationModule_ProvideForegroundAppHelperFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideForegroundAppHelperFactory(module);
  }

  public static ForegroundAppHelper provideForegroundAppHelper(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideForegroundAppHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
