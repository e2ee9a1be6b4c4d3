/*
 * Dagger Factory for AlexaAudioHandler. get() delegates to the static provideAlexaAudioHandler,
 * which asks ApplicationModule for a handler built on its held Context and throws
 * NullPointerException if the module returns null. Nothing is cached here, and the module
 * constructs a new handler each time, so every get() yields a distinct object.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AlexaAudioHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAlexaAudioHandlerFactory
    implements Factory<AlexaAudioHandler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAlexaAudioHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AlexaAudioHandler get() {
    return provideAlexaAudioHandler(module);
  }

  public static ApplicationModule_ProvideAlexaAudioHandlerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAlexaAudioHandlerFactory(module);
  }

  /**
   * Public and static so the module call and null check can be used without a factory instance.
   */
  public static AlexaAudioHandler provideAlexaAudioHandler(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAlexaAudioHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
