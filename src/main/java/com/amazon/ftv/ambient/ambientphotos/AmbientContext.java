/*
 * Holds the services the screensaver framework asks for (account, client and device info, metrics,
 * collection selection, thermal state and the weblab manager) and answers ScreensaverContext
 * queries by returning those objects or delegating to them. Account questions go to the
 * AccountInfo and collection questions go to the selection provider given at construction. The
 * settings-screen provider and the collection-name bus are not constructor arguments, so they stay
 * null until their setters run. Call setSettingsScreenStatusProvider before asking for the
 * settings visibility stream.
 */
package com.amazon.ftv.ambient.ambientphotos;

import android.content.Context;
import android.view.KeyEvent;

import com.amazon.ftv.ambient.ambientphotos.utils.FadeInStrategy;
import com.amazon.ftv.ambient.ambientphotos.utils.FadeOutStrategy;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.DreamAccessProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.SettingsScreenStatusProvider;
import com.amazon.ftv.screensaver.framework.ThermalNotificationProvider;
import com.amazon.ftv.screensaver.framework.metrics.DCMMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.Map;

/**
 * Client context to be provided to ScreenSaver SDK on constructing objects
 */
public class AmbientContext implements ScreensaverContext {

  private static final String TAG = AmbientContext.class.getSimpleName();
  private Context context;
  public AmbientLibrary.ClientContext clientContext;
  private ClientInfo clientInfo;
  private DeviceInfo deviceInfo;
  private AccountInfo accountInfo;

  /**
   * Handed back unchanged by getMinervaMetrics.
   */
  private Metrics minervaMetrics;
  /**
   * Null until setCollectionNameChangeBus runs, so getCollectionNameChangeBus returns null before
   * then.
   */
  private Subject<Boolean> collectionNameChangeBus;

  private ScreensaverCollectionSelectionProvider screensaverCollectionSelectionProvider;
  /**
   * Assigned only through setSettingsScreenStatusProvider, never by the constructor, which is why
   * the visibility getter has to check it for null.
   */
  private SettingsScreenStatusProvider settingsScreenStatusProvider;
  /**
   * May be null, and getThermalState handles that case.
   */
  private ThermalNotificationProvider thermalNotificationProvider;
  private WeblabManager weblabManager;

  public AmbientContext(Context context,
                        AmbientLibrary.ClientContext clientContext,
                        AccountInfo accountInfo,
                        ClientInfo clientInfo,
                        DeviceInfo deviceInfo,
                        Metrics minervaMetrics,
                        ScreensaverCollectionSelectionProvider screensaverCollectionSelectionProvider,
                        ThermalNotificationProvider thermalNotificationProvider,
                        WeblabManager weblabManager) {
    this.context = context;
    this.clientContext = clientContext;
    this.accountInfo = accountInfo;
    this.clientInfo = clientInfo;
    this.deviceInfo = deviceInfo;
    this.minervaMetrics = minervaMetrics;
    this.screensaverCollectionSelectionProvider = screensaverCollectionSelectionProvider;
    this.thermalNotificationProvider = thermalNotificationProvider;
    this.weblabManager = weblabManager;
  }

  /**
   * Reports dreaming unconditionally, whatever the real screensaver state is.
   */
  @Override
  public boolean isDreaming() {
    return true;
  }

  @Override
  public String getAccountId() {
    return accountInfo.getAccountId();
  }

  @Override
  public String getPFM() {
    return accountInfo.getPFM();
  }

  @Override
  public String getCOR() {
    return accountInfo.getCOR();
  }

  public void setMultiDestinationMetrics(MultiDestinationMetrics metrics) {
  }

  @Override
  public boolean isSettingsScreenVisible() {
    return false;
  }

  public MultiDestinationMetrics getMultiDestinationMetrics() {
    return null;
  }

  public Metrics getMinervaMetrics() {
    return minervaMetrics;
  }

  /**
   * Builds a new DCMMetrics from the stored Context on every call, so two calls return two
   * separate instances.
   */
  public DCMMetrics getDcmMetrics() {
    return new DCMMetrics(getContext());
  }

  @Override
  public WeblabManager getWeblabManager() {
    return weblabManager;
  }

  public AccountInfo getAccountInfo() {
    return accountInfo;
  }

  public Context getContext() {
    return context;
  }

  public ClientInfo getClientInfo() {
    return clientInfo;
  }

  public DeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  public AmbientLibrary.ClientContext getClientContext() {
    return clientContext;
  }

  public void setDefaultOnExitAnimationStrategy(AnimationStrategy strategy) {
  }

  public void setDefaultOnEntryAnimationStrategy(AnimationStrategy strategy) {
  }

  /**
   * Each call creates a fresh strategy bound to the stored Context and does not reuse an earlier
   * one.
   */
  public AnimationStrategy getDefaultOnExitAnimationStrategy() {
    return new FadeOutStrategy(this.getContext());
  }

  public AnimationStrategy getDefaultOnEntryAnimationStrategy() {
    return new FadeInStrategy(this.getContext());
  }

  @Override
  public boolean isNonMemberAccount(String accountId) {
    return accountInfo.isNonMemberAccount(accountId);
  }

  public void setDreamAccessProvider(DreamAccessProvider provider) {
  }

  public void setSettingsScreenStatusProvider(SettingsScreenStatusProvider settingsScreenStatusProvider) {
    this.settingsScreenStatusProvider = settingsScreenStatusProvider;
  }

  public Observable<Boolean> getSettingsScreenVisibilityChangeObservableSource() {
    // Fails fast with a clear message instead of a NullPointerException when the provider was
    // never injected.
    if (settingsScreenStatusProvider == null) {
      throw new IllegalStateException("The ScreensaverContext has not been fully initialized");
    }

    return settingsScreenStatusProvider.getSettingsScreenVisibilityChangeObservableSource();
  }

  public Subject<Boolean> getCollectionNameChangeBus() {
    return collectionNameChangeBus;
  }

  public void setCollectionNameChangeBus(Subject<Boolean> collectionNameChangeBus) {
    this.collectionNameChangeBus = collectionNameChangeBus;
  }

  public void stopIfDreaming(KeyEvent event, long timeStamp) {
  }

  /**
   * Delegates to the provider passed to the constructor. A null provider throws
   * NullPointerException here and in getCollectionSelectionIdMap.
   */
  public ScreensaverCollectionSelection getCollectionSelection() {
    return screensaverCollectionSelectionProvider.getScreensaverCollectionSelection();
  }

  @Override
  public Map<String, ScreensaverCollection> getCollectionSelectionIdMap() {
    return screensaverCollectionSelectionProvider.getCollectionSelectionIdMap();
  }

  @Override
  public int getThermalState() {
    // Without a thermal provider this returns 0 instead of failing.
    if (thermalNotificationProvider != null) {
      return thermalNotificationProvider.getThermalState();
    } else {
      // no thermal provider: report the default state
      return 0;
    }
  }

}
