/*
 * Supplies the AmbientContext for injection; it is the largest binding here. get() pulls nine
 * values from nine providers and passes them to MetricsModule.provideAmbientContext: the Context,
 * client context, account, client and device info, MinervaMetrics, the thermal receiver, the
 * collection selection provider and the WeblabManager. The static helper rejects a null result
 * with a NullPointerException. Because every provider is called on each get(), all nine
 * dependencies, and whatever they depend on, must be resolvable before an AmbientContext can be
 * made.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.receivers.ThermalNotificationBroadcastReceiver;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideAmbientContextFactory implements Factory<AmbientContext> {
  private final MetricsModule module;

  private final Provider<Context> contextProvider;

  /**
   * This provider holds the nested AmbientLibrary.ClientContext type, not an android Context,
   * despite its name being close to contextProvider above.
   */
  private final Provider<AmbientLibrary.ClientContext> clientContextProvider;

  private final Provider<AccountInfo> accountInfoProvider;

  private final Provider<ClientInfo> clientInfoProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<MinervaMetrics> minervaMetricsProvider;

  /**
   * BaseModule_ProvideThermalNotificationProviderFactory returns its receiver without a null
   * check, and this factory also passes the value on unchecked, so a null receiver from that
   * source would reach AmbientContext.
   */
  private final Provider<ThermalNotificationBroadcastReceiver> thermalNotificationBroadcastReceiverProvider;

  /**
   * Unlike the other fields, this name has no extra Provider suffix; its get() yields the
   * ScreensaverCollectionSelectionProvider itself.
   */
  private final Provider<ScreensaverCollectionSelectionProvider> screensaverCollectionSelectionProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  /**
   * The constructor only stores the providers and calls none of them, so building this factory
   * creates no dependency; all work happens in get().
   */
  public MetricsModule_ProvideAmbientContextFactory(MetricsModule module,
      Provider<Context> contextProvider, Provider<AmbientLibrary.ClientContext> clientContextProvider,
      Provider<AccountInfo> accountInfoProvider, Provider<ClientInfo> clientInfoProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<MinervaMetrics> minervaMetricsProvider,
      Provider<ThermalNotificationBroadcastReceiver> thermalNotificationBroadcastReceiverProvider,
      Provider<ScreensaverCollectionSelectionProvider> screensaverCollectionSelectionProvider,
      Provider<WeblabManager> weblabManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientContextProvider = clientContextProvider;
    this.accountInfoProvider = accountInfoProvider;
    this.clientInfoProvider = clientInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.minervaMetricsProvider = minervaMetricsProvider;
    this.thermalNotificationBroadcastReceiverProvider = thermalNotificationBroadcastReceiverProvider;
    this.screensaverCollectionSelectionProvider = screensaverCollectionSelectionProvider;
    this.weblabManagerProvider = weblabManagerProvider;
  }

  @Override
  public AmbientContext get() {
    // The arguments are fetched left to right in this method's parameter order. The module then
    // passes the collection selection ahead of the thermal receiver to the AmbientContext
    // constructor, so the two orders must be kept apart when editing.
    return provideAmbientContext(module, contextProvider.get(), clientContextProvider.get(), accountInfoProvider.get(), clientInfoProvider.get(), deviceInfoProvider.get(), minervaMetricsProvider.get(), thermalNotificationBroadcastReceiverProvider.get(), screensaverCollectionSelectionProvider.get(), weblabManagerProvider.get());
  }

  public static MetricsModule_ProvideAmbientContextFactory create(MetricsModule module,
      Provider<Context> contextProvider, Provider<AmbientLibrary.ClientContext> clientContextProvider,
      Provider<AccountInfo> accountInfoProvider, Provider<ClientInfo> clientInfoProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<MinervaMetrics> minervaMetricsProvider,
      Provider<ThermalNotificationBroadcastReceiver> thermalNotificationBroadcastReceiverProvider,
      Provider<ScreensaverCollectionSelectionProvider> screensaverCollectionSelectionProvider,
      Provider<WeblabManager> weblabManagerProvider) {
    return new MetricsModule_ProvideAmbientContextFactory(module, contextProvider, clientContextProvider, accountInfoProvider, clientInfoProvider, deviceInfoProvider, minervaMetricsProvider, thermalNotificationBroadcastReceiverProvider, screensaverCollectionSelectionProvider, weblabManagerProvider);
  }

  /**
   * Proxies {@link MetricsModule#provideAmbientContext(Context, AmbientLibrary.ClientContext, AccountInfo, ClientInfo, DeviceInfo, MinervaMetrics, ThermalNotificationBroadcastReceiver, ScreensaverCollectionSelectionProvider, WeblabManager)}.
   */
  public static AmbientContext provideAmbientContext(MetricsModule instance, Context context,
      AmbientLibrary.ClientContext clientContext, AccountInfo accountInfo, ClientInfo clientInfo,
      DeviceInfo deviceInfo, MinervaMetrics minervaMetrics,
      ThermalNotificationBroadcastReceiver thermalNotificationBroadcastReceiver,
      ScreensaverCollectionSelectionProvider screensaverCollectionSelection,
      WeblabManager weblabmanager) {
    // Only the returned AmbientContext is null-checked; none of the nine inputs are checked here,
    // so a null input is passed on as is.
    return Preconditions.checkNotNull(instance.provideAmbientContext(context, clientContext, accountInfo, clientInfo, deviceInfo, minervaMetrics, thermalNotificationBroadcastReceiver, screensaverCollectionSelection, weblabmanager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
