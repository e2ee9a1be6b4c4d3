/*
 * Supplies ConfigManager by calling ConfigModule.provideConfigManager, which takes no
 * dependencies. The call is reachable through get() or the static helper.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_ProvideConfigManagerFactory implements Factory<ConfigManager> {
  private final ConfigModule module;

  public ConfigModule_ProvideConfigManagerFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public ConfigManager get() {
    return provideConfigManager(module);
  }

  public static ConfigModule_ProvideConfigManagerFactory create(ConfigModule module) {
    return new ConfigModule_ProvideConfigManagerFactory(module);
  }

  public static ConfigManager provideConfigManager(ConfigModule instance) {
    // Rejects a null result with a NullPointerException; since the module returns a new
    // ConfigManager on each call, get() gives a fresh one each time.
    return Preconditions.checkNotNull(instance.provideConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
