package com.amazon.layoutmanager.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.fwp.service.DirectiveRouterService;
import com.amazon.layoutmanager.common.metrics.MetricsProvider;
import com.amazon.layoutmanager.common.model.Composition;
import com.amazon.layoutmanager.common.storage.PackageManagerClientConnector;

import stubs.voice.VoiceServices;
import stubs.voice.VoiceServicesHost;
import stubs.widgets.WidgetServicesHost;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the in-process directive router the layout manager binds to, and collects the
 * composition updates the app's callback receives.
 */
final class LayoutCoreTestSupport {
    static final String DATASTORE_URI = "datastore://Packages/WidgetPanel/AMBIENT";
    /** How long a wait may take: a fresh sandbox loads and instruments classes on every thread, slow under load. */
    static final long WAIT_MS = 30_000;

    static final class Update {
        final Composition composition;
        final Transaction transaction;

        Update(Composition composition, Transaction transaction) {
            this.composition = composition;
            this.transaction = transaction;
        }
    }

    final LinkedBlockingQueue<Update> updates = new LinkedBlockingQueue<>();

    /** The voice, data-store and package-manager service stand-ins bound for the test. */
    final VoiceServices services;
    DirectiveRouterService directiveRouterService;

    private LayoutCoreTestSupport(VoiceServices services) {
        this.services = services;
    }

    /**
     * Binds the app's DirectiveRouterService for the client that looks it up by action, and the
     * device's service stand-ins.
     */
    static LayoutCoreTestSupport start() {
        Application app = RuntimeEnvironment.getApplication();
        // A device calls onServiceConnected once per connection; Robolectric posts one for each
        // bindService call. The directive router's connector binds a second time when initialize
        // asks for it before the first answer came, and the second answer registered the instance
        // again, rebinding its composition in the core while directives were being applied. Told
        // inside bindService, the connector is connected before it is asked, as on a device.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        DirectiveRouterService service = WidgetServicesHost.installDirectiveRouter(app);
        LayoutCoreTestSupport support =
                new LayoutCoreTestSupport(VoiceServicesHost.install(app, new File(app.getFilesDir(), "packages")));
        // The router holds its service weakly; the test keeps it alive as the system would.
        support.directiveRouterService = service;
        return support;
    }

    void onUpdate(Composition composition, Transaction transaction) {
        updates.add(new Update(composition, transaction));
    }

    /** Destroys the layout manager and waits until its cleanup has run, so the next test starts afresh. */
    static void finish() throws Exception {
        LayoutManager.INSTANCE.destroy();
        awaitTrue(() -> !CoreAPI.Companion.initialized());
        // A process starts without the package-manager connector; this one holds this test's Application.
        PackageManagerClientConnector.Companion.setInstance(null);
    }

    /** Starts the layout manager the way the app does, with the given default payload. */
    void initialize(String defaultPayload) {
        Application app = RuntimeEnvironment.getApplication();
        LayoutManager.INSTANCE.initialize(app, this::onUpdate, DATASTORE_URI, defaultPayload,
                new MetricsProvider(app, "FTV.Ambient"));
    }

    /** Waits (running the main looper) until the condition holds. */
    static void awaitTrue(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // Background handlers post with small delays; let the clock move on a little.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Condition not met");
    }

    /** Waits (running the main looper) for the next update of the given type. */
    Update await(Transaction.RequestType type) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // Background handlers post with small delays; let the clock move on a little.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
            shadowOf(Looper.getMainLooper()).idle();
            Update update = updates.poll(50, TimeUnit.MILLISECONDS);
            if (update != null && update.transaction.getRequestType() == type) {
                return update;
            }
        }
        fail("No " + type + " update");
        return null;
    }
}
