/*
 * Supplies the ScreensaverContext binding by delegating to
 * ApplicationModule.provideScreensaverContext. It does so either through a Factory instance whose
 * get() calls the module, or through the static provideScreensaverContext helper.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideScreensaverContextFactory implements Factory<ScreensaverContext> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideScreensaverContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ScreensaverContext get() {
    return provideScreensaverContext(module);
  }

  public static ApplicationModule_ProvideScreensaverContextFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideScreensaverContextFactory(module);
  }

  public static ScreensaverContext provideScreensaverContext(ApplicationModule instance) {
    // A null from the module fails here with a NullPointerException carrying this message instead
    // of being injected.
    return Preconditions.checkNotNull(instance.provideScreensaverContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
