/*
 * Supplies the CDClient for injection. Each get() fetches a ClientConfig and SettingsPreferences
 * from its providers and has CDSModule.provideCDClient build the client and apply any saved
 * endpoint override; a null result throws.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CDSModule_ProvideCDClientFactory implements Factory<CDClient> {
  private final CDSModule module;

  private final Provider<ClientConfig> clientConfigProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public CDSModule_ProvideCDClientFactory(CDSModule module,
      Provider<ClientConfig> clientConfigProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.module = module;
    this.clientConfigProvider = clientConfigProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public CDClient get() {
    // Every call runs the module method again, and that method calls CDClientFactory.createClient
    // each time, so repeated get() calls build separate clients.
    return provideCDClient(module, clientConfigProvider.get(), settingsPreferencesProvider.get());
  }

  public static CDSModule_ProvideCDClientFactory create(CDSModule module,
      Provider<ClientConfig> clientConfigProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new CDSModule_ProvideCDClientFactory(module, clientConfigProvider, settingsPreferencesProvider);
  }

  /**
   * Proxies {@link CDSModule#provideCDClient(ClientConfig, SettingsPreferences)}.
   */
  public static CDClient provideCDClient(
      CDSModule instance, ClientConfig clientConfig, SettingsPreferences settingsPreferences) {
    // The endpoint override is applied inside the module call, before this null check sees the
    // client.
    return Preconditions.checkNotNull(instance.provideCDClient(clientConfig, settingsPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
