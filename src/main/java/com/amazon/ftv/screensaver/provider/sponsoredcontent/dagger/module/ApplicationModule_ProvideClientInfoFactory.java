/*
 * Factory for ClientInfo. get() goes through the static provideClientInfo, which returns the
 * ClientInfo held by the module's ScreensaverContext or throws NullPointerException when that is
 * null. Nothing is cached, so each call reads the context again.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ClientInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideClientInfoFactory implements Factory<ClientInfo> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideClientInfoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ClientInfo get() {
    return provideClientInfo(module);
  }

  public static ApplicationModule_ProvideClientInfoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideClientInfoFactory(module);
  }

  public static ClientInfo provideClientInfo(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideClientInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
