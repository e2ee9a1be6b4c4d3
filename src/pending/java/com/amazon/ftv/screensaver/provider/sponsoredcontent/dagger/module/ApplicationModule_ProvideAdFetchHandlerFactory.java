/*
 * Implements Dagger's Factory for AdFetchHelper: each get() pulls a Context from the injected
 * provider and hands it to ApplicationModule.provideAdFetchHandler. Nothing is cached in this
 * class, so the module is called on every get(); the static create and provideAdFetchHandler offer
 * the same path without an instance.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.setu.AdFetchHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAdFetchHandlerFactory implements Factory<AdFetchHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAdFetchHandlerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdFetchHelper get() {
    return provideAdFetchHandler(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAdFetchHandlerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAdFetchHandlerFactory(module, contextProvider);
  }

  public static AdFetchHelper provideAdFetchHandler(ApplicationModule instance, Context context) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so consumers never receive null.
    return Preconditions.checkNotNull(instance.provideAdFetchHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
