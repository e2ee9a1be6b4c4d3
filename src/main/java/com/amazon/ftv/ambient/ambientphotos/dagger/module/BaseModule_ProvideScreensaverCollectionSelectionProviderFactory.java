/*
 * Supplies a ScreensaverCollectionSelectionProvider by handing a CollectionIdFormatConverter,
 * taken from its provider, to BaseModule.provideScreensaverCollectionSelectionProvider. The static
 * method then checks the result for null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideScreensaverCollectionSelectionProviderFactory implements Factory<ScreensaverCollectionSelectionProvider> {
  private final BaseModule module;

  /**
   * This provider is called only inside get, so a converter is obtained when a selection provider
   * is requested, not when this factory is created.
   */
  private final Provider<CollectionIdFormatConverter> collectionIdFormatConverterProvider;

  public BaseModule_ProvideScreensaverCollectionSelectionProviderFactory(BaseModule module, Provider<CollectionIdFormatConverter> collectionIdFormatConverterProvider) {
    this.module = module;
    this.collectionIdFormatConverterProvider = collectionIdFormatConverterProvider;
  }

  @Override
  public ScreensaverCollectionSelectionProvider get() {
    // Each call gets a converter and asks the module again; no result is kept here.
    return provideScreensaverCollectionSelectionProvider(module, collectionIdFormatConverterProvider.get());
  }

  public static BaseModule_ProvideScreensaverCollectionSelectionProviderFactory create(BaseModule module, Provider<CollectionIdFormatConverter> collectionIdFormatConverterProvider) {
    return new BaseModule_ProvideScreensaverCollectionSelectionProviderFactory(module, collectionIdFormatConverterProvider);
  }

  public static ScreensaverCollectionSelectionProvider provideScreensaverCollectionSelectionProvider(BaseModule instance, CollectionIdFormatConverter collectionIdFormatConverter) {
    // A null from the module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(instance.provideScreensaverCollectionSelectionProvider(collectionIdFormatConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
