/*
 * Factory for DirectionHandler. get() calls the static provideDirectionHandler, which has the
 * module build a new DirectionHandler with no arguments and rejects a null result with
 * NullPointerException. The module keeps no reference to it, so each get() returns a distinct
 * object.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDirectionHandlerFactory
    implements Factory<DirectionHandler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDirectionHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DirectionHandler get() {
    return provideDirectionHandler(module);
  }

  public static ApplicationModule_ProvideDirectionHandlerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDirectionHandlerFactory(module);
  }

  public static DirectionHandler provideDirectionHandler(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDirectionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
