/*
 * Builds a DefaultScreensaverContext for tests, wired to the real account, client and device info
 * classes and to DCM metrics. Before that, it signs in a test account and commits its PFM, COR,
 * serial and device type to the sign-in settings. The collection selection comes from the public
 * selection field and is read on every call, so a test can swap it at any time. The fixed answers
 * are these: thermal state is always normal, the settings screen is never visible and never
 * changes, and dreaming is always on. Stop requests are not acted on; they are appended to
 * stopRequests for the test to inspect.
 */
package com.amazon.ftv.screensaver.framework;

import android.content.Context;
import android.view.KeyEvent;

import com.amazon.ftv.screensaver.framework.log.AndroidLogger;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.DCMMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.animations.FadeInStrategy;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.identity.SignInHost;

/**
 * Hosts the screensaver providers in tests the way the ambient library does: a
 * DefaultScreensaverContext over the real account, client and device info classes, signed in
 * through the sign-in stand-in's settings.
 */
public final class TestHost {
    public final Logger logger = new AndroidLogger("Test");
    /**
     * Filled by stopIfDreaming with each key event it receives, in call order; the delay argument
     * is dropped.
     */
    public final List<KeyEvent> stopRequests = new ArrayList<>();
    public final DefaultScreensaverContext screensaverContext;
    /**
     * Null until a test assigns it; the selection provider returns whatever this field holds at
     * the moment it is asked.
     */
    public ScreensaverCollectionSelection selection;

    public TestHost(Context context) {
        // The sign-in and attribute writes happen before any info class is constructed, and
        // commit() makes them visible synchronously.
        SignInHost.signIn(context, "amzn1.account.TEST", "token")
                .putString("attr.PFM", "ATVPDKIKX0DER")
                .putString("attr.COR", "US")
                .putString("attr.com.amazon.dcp.sso.token.device.deviceserialname", "G070VM1234")
                .putString("device.DeviceType", "A2GFL5ZMWNE0PX")
                .commit();
        Metrics metrics = new DCMMetrics(context);
        MAPAccountManager accountManager = new MAPAccountManager(context);
        SystemUtilImpl systemUtil = new SystemUtilImpl(context, logger);
        CustomerAttributeStore store = CustomerAttributeStore.getInstance(context);
        AccountInfoImpl accountInfo = new AccountInfoImpl(context, accountManager, store, systemUtil);
        // The selection provider's id map is always empty, so only
        // getScreensaverCollectionSelection carries a selection.
        screensaverContext = new DefaultScreensaverContext(context, accountInfo,
                new ClientInfoImpl(context, accountInfo, store, new SessionProvider() { }, logger),
                new DeviceInfoImpl(store, accountInfo, logger, metrics, DeviceDataStore.getInstance(context)),
                metrics,
                new ScreensaverCollectionSelectionProvider() {
                    @Override
                    public ScreensaverCollectionSelection getScreensaverCollectionSelection() {
                        return selection;
                    }

                    @Override
                    public Map<String, ScreensaverCollection> getCollectionSelectionIdMap() {
                        return Collections.emptyMap();
                    }
                },
                () -> ThermalNotificationProvider.THERMAL_STATE_NORMAL,
                new WeblabManager(context, accountInfo, logger, metrics, accountManager, systemUtil, "1"));
        // These collaborators are not constructor parameters, so they are set right after
        // construction; both the entry and exit animations use a FadeInStrategy built with the
        // same argument.
        screensaverContext.setMultiDestinationMetrics(new MultiDestinationMetrics(metrics));
        screensaverContext.setDefaultOnEntryAnimationStrategy(new FadeInStrategy(context, 10));
        screensaverContext.setDefaultOnExitAnimationStrategy(new FadeInStrategy(context, 10));
        screensaverContext.setSettingsScreenStatusProvider(new SettingsScreenStatusProvider() {
            @Override
            public boolean isSettingsScreenVisible() {
                return false;
            }

            @Override
            public Observable<Boolean> getSettingsScreenVisibilityChangeObservableSource() {
                // Observable.never() emits nothing and never completes, so subscribers never see a
                // visibility change.
                return Observable.never();
            }
        });
        // Dream access always reports dreaming, and stopIfDreaming records the event instead of
        // stopping anything.
        screensaverContext.setDreamAccessProvider(new DreamAccessProvider() {
            @Override
            public boolean isDreaming() {
                return true;
            }

            @Override
            public void stopIfDreaming(KeyEvent keyEvent, long delayMillis) {
                stopRequests.add(keyEvent);
            }
        });
    }
}
