/*
 * Exposes the CDClient stored in CDSModule as a Factory: get(), provideInstance and
 * proxyProvideCDClient all return the module's field. The client is fixed when CDSModule is
 * constructed, so a null there only shows up later, as a NullPointerException from the check on
 * the first get().
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CDSModule_ProvideCDClientFactory implements Factory<CDClient> {
  private final CDSModule module;

  public CDSModule_ProvideCDClientFactory(CDSModule module) {
    this.module = module;
  }

  @Override
  public CDClient get() {
    return provideInstance(module);
  }

  public static CDClient provideInstance(CDSModule module) {
    return proxyProvideCDClient(module);
  }

  public static CDSModule_ProvideCDClientFactory create(CDSModule module) {
    return new CDSModule_ProvideCDClientFactory(module);
  }

  public static CDClient proxyProvideCDClient(CDSModule instance) {
    return Preconditions.checkNotNull(instance.provideCDClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
