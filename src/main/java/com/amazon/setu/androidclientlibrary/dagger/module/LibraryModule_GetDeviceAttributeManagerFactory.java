/*
 * Factory that reads a Context from its provider and passes it to
 * LibraryModule.getDeviceAttributeManager, which returns DeviceAttributeManager.getInstance for
 * that context. The context is fetched anew on each get(), and a null result from the module fails
 * with NullPointerException and the message given.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import com.amazon.admanager.attributes.DeviceAttributeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_GetDeviceAttributeManagerFactory
    implements Factory<DeviceAttributeManager> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  public LibraryModule_GetDeviceAttributeManagerFactory(
      LibraryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceAttributeManager get() {
    // The component wraps this factory in DoubleCheck, so after the first successful call the
    // cached manager is returned and this body is not reached again.
    return Preconditions.checkNotNull(
        module.getDeviceAttributeManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_GetDeviceAttributeManagerFactory create(
      LibraryModule module, Provider<Context> contextProvider) {
    return new LibraryModule_GetDeviceAttributeManagerFactory(module, contextProvider);
  }

  /** Proxies {@link LibraryModule#getDeviceAttributeManager(Context)}. */
  public static DeviceAttributeManager getDeviceAttributeManager(
      LibraryModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.getDeviceAttributeManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
