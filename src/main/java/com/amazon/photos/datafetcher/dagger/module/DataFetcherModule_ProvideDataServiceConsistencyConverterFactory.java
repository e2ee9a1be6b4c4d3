/*
 * Hands out DataServiceConsistencyConverter instances to the injector through a chain of static
 * helpers: get() calls provideInstance, which calls the proxy method, and that method calls the
 * module and rejects a null result. No instance is cached here, so each get() returns whatever the
 * module method returns on that call, which is a new converter.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataFetcherModule_ProvideDataServiceConsistencyConverterFactory implements Factory<DataServiceConsistencyConverter> {
  private final DataFetcherModule module;

  public DataFetcherModule_ProvideDataServiceConsistencyConverterFactory(DataFetcherModule module) {
    this.module = module;
  }

  @Override
  public DataServiceConsistencyConverter get() {
    return provideInstance(module);
  }

  public static DataServiceConsistencyConverter provideInstance(DataFetcherModule module) {
    return proxyProvideDataServiceConsistencyConverter(module);
  }

  public static DataFetcherModule_ProvideDataServiceConsistencyConverterFactory create(
      DataFetcherModule module) {
    return new DataFetcherModule_ProvideDataServiceConsistencyConverterFactory(module);
  }

  public static DataServiceConsistencyConverter proxyProvideDataServiceConsistencyConverter(
      DataFetcherModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDataServiceConsistencyConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
