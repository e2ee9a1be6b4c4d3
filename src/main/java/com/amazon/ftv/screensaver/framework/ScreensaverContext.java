package com.amazon.ftv.screensaver.framework;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;

import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.Map;

/**
 * Used to provide features and functionality for the Screensaver.
 */
public interface ScreensaverContext extends ApplicationContext, SettingsScreenStatusProvider, DreamAccessProvider {

    /**
     * Default animation strategy to be used for the on entry animation.
     * @param strategy New default animation stratgey
     */
    void setDefaultOnEntryAnimationStrategy(AnimationStrategy strategy);

    /**
     * Default animation strategy to be used for the on exit animation.
     * @param strategy New default animation stratgey
     */
    void setDefaultOnExitAnimationStrategy(AnimationStrategy strategy);

    /**
     * Obtains the currently selected collection.
     * @return {@link ScreensaverCollectionSelection}.
     */
    ScreensaverCollectionSelection getCollectionSelection();

    /**
     * Obtains the currently selected collections by ID
     * @return Map of collection IDs to {@link ScreensaverCollection}s.
     */
    @Override
    default Map<String, ScreensaverCollection> getCollectionSelectionIdMap() {
        // The default map is empty and immutable, so callers must not add to it.
        return Collections.emptyMap();
    }

    /**
     * Obtains the subject for alerting about the name changes on the selected collection
     * @return {@link Subject}, or null if not supported.
     */
    default Subject<Boolean> getCollectionNameChangeBus() {
        // The default returns null, not an empty subject. Callers must check for null before
        // subscribing or emitting.
        return null;
    }

    /**
     * Fetch current thermal state
     * @return The thermal state.
     */
    @Override
    int getThermalState();

    /**
     * Fetch static device info (device type, device id & OS version)
     *
     * @return {@link DeviceInfo}.
     */
    @Override
    DeviceInfo getDeviceInfo();

    /**
     * Fetch client info
     *
     * @return {@link ClientInfo}.
     */
    @Override
    ClientInfo getClientInfo();

    /**
     * Fetch account info
     * @return {@link AccountInfo}
    */
    @Override
    AccountInfo getAccountInfo();

    /**
     * Fetch Metrics recorder
     * @return {@link Metrics}.
     */
    @Override
    Metrics getMinervaMetrics();

    /**
     * Declared here without its own doc. Like the other overrides, it redeclares a method from one
     * of the parent interfaces.
     */
    @Override
    MultiDestinationMetrics getMultiDestinationMetrics();

    /**
     * Fetch Weblab manager
     * @return {@link WeblabManager}.
     */
    WeblabManager getWeblabManager();

    /**
     * Fetch Android context
     * @return {@link Context}.
     */
    @Override
    Context getContext();

    /**
     * Set SettingsScreenStatusProvider
     *
     * @param settingsScreenStatusProvider - {@link SettingsScreenStatusProvider}
     */
    void setSettingsScreenStatusProvider(SettingsScreenStatusProvider settingsScreenStatusProvider);

    /**
     * Set Dream Access Provider
     *
     * @param provider - {@link DreamAccessProvider}
     */
    void setDreamAccessProvider(DreamAccessProvider provider);

    /**
     * Fetch Default AnimationStrategy for on entry animation
     *
     * @return {@link AnimationStrategy}
     */
    AnimationStrategy getDefaultOnEntryAnimationStrategy();

    /**
     * Fetch Default AnimationStrategy for on exit animation
     *
     * @return {@link AnimationStrategy}
     */
    AnimationStrategy getDefaultOnExitAnimationStrategy();
}
