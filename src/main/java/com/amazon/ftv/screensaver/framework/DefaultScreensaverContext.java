/*
 * Gathers the screensaver's shared services in one object and answers ScreensaverContext calls by
 * delegating to them. The account, client, device, metrics, weblab, collection selection and
 * thermal collaborators arrive through the constructor. The settings screen provider, dream access
 * provider, multi-destination metrics, animation strategies and collection name bus are filled in
 * later through setters. Callers must set the settings screen and dream providers before using the
 * methods that need them, since those methods throw IllegalStateException while the providers are
 * unset.
 */
package com.amazon.ftv.screensaver.framework;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class DefaultScreensaverContext implements ScreensaverContext {

    private static final String TAG = "DefaultContext";

    @Getter
    private Context context;

    @Getter
    @Setter
    private AnimationStrategy defaultOnEntryAnimationStrategy;

    @Getter
    @Setter
    private AnimationStrategy defaultOnExitAnimationStrategy;

    @Getter
    @Setter
    private Subject<Boolean> collectionNameChangeBus;

    @Getter
    private ClientInfo clientInfo;

    @Getter
    private AccountInfo accountInfo;

    @Getter
    private DeviceInfo deviceInfo;

    @Getter
    private Metrics minervaMetrics;

    @Getter
    private WeblabManager weblabManager;

    /**
     * Has no Lombok getter; the explicit getMultiDestinationMetrics returns it, giving null until
     * the setter runs.
     */
    @Setter
    private MultiDestinationMetrics multiDestinationMetrics;

    /**
     * Neither provider has a setter, so both stay as passed to the constructor.
     */
    private ScreensaverCollectionSelectionProvider screensaverCollectionSelectionProvider;
    private ThermalNotificationProvider thermalNotificationProvider;

    @Setter
    private SettingsScreenStatusProvider settingsScreenStatusProvider;
    @Setter
    private DreamAccessProvider dreamAccessProvider;

    /**
     * The NonNull marks are annotations only; the constructor assigns whatever it is given without
     * checking.
     */
    public DefaultScreensaverContext(@NonNull Context context,
            @NonNull AccountInfo accountInfo,
            @NonNull ClientInfo clientInfo,
            @NonNull DeviceInfo deviceInfo,
            @NonNull Metrics minervaMetrics,
            @NonNull ScreensaverCollectionSelectionProvider screensaverCollectionSelectionProvider,
            @NonNull ThermalNotificationProvider thermalNotificationProvider,
            @NonNull WeblabManager weblabManager) {
        this.context = context;
        this.accountInfo = accountInfo;
        this.clientInfo = clientInfo;
        this.deviceInfo = deviceInfo;
        this.minervaMetrics = minervaMetrics;
        this.screensaverCollectionSelectionProvider = screensaverCollectionSelectionProvider;
        this.thermalNotificationProvider = thermalNotificationProvider;
        this.weblabManager = weblabManager;
    }

    /**
     * The account methods of ScreensaverContext are answered by passing straight through to
     * accountInfo.
     */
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

    @Override
    public boolean isNonMemberAccount(String accountId) {
        return accountInfo.isNonMemberAccount(accountId);
    }

    @Override
    public MultiDestinationMetrics getMultiDestinationMetrics() {
        return multiDestinationMetrics;
    }

    /**
     * When the provider is unset this throws instead of answering; the visibility observable below
     * follows the same rule.
     */
    @Override
    public boolean isSettingsScreenVisible() {
        if (settingsScreenStatusProvider != null) {
            return settingsScreenStatusProvider.isSettingsScreenVisible();
        } else {
            throw new IllegalStateException("The ScreensaverContext has not been fully initialized");
        }
    }

    @Override
    public Observable<Boolean> getSettingsScreenVisibilityChangeObservableSource() {
        if (settingsScreenStatusProvider != null) {
            return settingsScreenStatusProvider.getSettingsScreenVisibilityChangeObservableSource();
        } else {
            throw new IllegalStateException("The ScreensaverContext has not been fully initialized");
        }
    }

    @Override
    public boolean isDreaming() {
        if (dreamAccessProvider != null) {
            return dreamAccessProvider.isDreaming();
        } else {
            throw new IllegalStateException("The ScreensaverContext has not been fully initialized");
        }
    }

    /**
     * Forwards the key event and timeout unchanged to the dream provider; like isDreaming, it
     * throws if setDreamAccessProvider has not been called.
     */
    @Override
    public void stopIfDreaming(@NonNull KeyEvent keyEvent, long timeout) {
        if (dreamAccessProvider != null) {
            dreamAccessProvider.stopIfDreaming(keyEvent, timeout);
        } else {
            throw new IllegalStateException("The ScreensaverContext has not been fully initialized");
        }
    }

    @Override
    public ScreensaverCollectionSelection getCollectionSelection() {
        // Both collection getters ask the selection provider on every call; nothing is cached
        // here.
        return screensaverCollectionSelectionProvider.getScreensaverCollectionSelection();
    }

    @Override
    public Map<String, ScreensaverCollection> getCollectionSelectionIdMap() {
        return screensaverCollectionSelectionProvider.getCollectionSelectionIdMap();
    }

    @Override
    public int getThermalState() {
        // Unlike the settings and dream checks, a missing provider is not an error here: it falls
        // back to THERMAL_STATE_NORMAL.
        if (thermalNotificationProvider != null) {
            return thermalNotificationProvider.getThermalState();
        }
        return ThermalNotificationProvider.THERMAL_STATE_NORMAL;
    }
}
