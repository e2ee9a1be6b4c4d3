/*
 * Tests two services through the binder interfaces they return from onBind, under Robolectric. The
 * panel API passes published sizes and panel commands on to a registered content-panel callback.
 * The directive router keeps a directive that arrives through onStartCommand until a callback
 * registers for the directive's instance. The last test runs register on its own thread and uses a
 * latch to send a second directive while register is still delivering the first.
 */
package com.amazon.fwp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.fwp.service.callback.IPCContentPanelCallback;
import com.amazon.fwp.service.callback.IPCDirectiveCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanelServicesTest {

    @Test
    public void panelApiPublishesSizesAndCommandsToContentCallbacks() throws Exception {
        // create() runs onCreate only, so the service is never started before it is bound.
        FWPApiService service = Robolectric.buildService(FWPApiService.class).create().get();
        // asInterface on a binder from the same process returns that object itself, so calls below
        // go straight to the service without parcels.
        IFWPApi api = IFWPApi.Stub.asInterface(service.onBind(new Intent("com.amazon.service.fwp.bind")));
        // Each callback appends one string, so a single list comparison checks both which calls
        // came and their order.
        List<String> calls = new ArrayList<>();
        IPCContentPanelCallback callback = new IPCContentPanelCallback.Stub() {
            @Override
            public void onResize(int newSize, boolean isTransient) {
                calls.add("resize " + newSize + " " + isTransient);
            }

            @Override
            public void onContentLifecycleStateChange(String state) {
                calls.add("state " + state);
            }

            @Override
            public void onFwpLifecycleStateChange(String state) {
                calls.add("fwp " + state);
            }

            @Override
            public void onCallbackRegistered() {
                calls.add("registered");
            }
        };

        assertTrue(api.registerContentPanelCallback(callback));
        api.publishNewSize(420, true);
        api.publishPanelCommand(PanelCommand.DISABLE);
        // Idling the main looper runs anything the service posted there, so callbacks sent that
        // way have arrived before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // DISABLE shows up as a second, non-transient resize to 0 after the published 420, and no
        // lifecycle callback is expected at all.
        assertEquals(List.of("registered", "resize 420 true", "resize 0 false"), calls);
        assertTrue(api.getPanelDisabledState());
        assertEquals(0, api.getOverlayPanelSize());
        assertEquals("DESTROYED", api.getFwpLifecycleState());
    }

    @Test
    public void directiveRouterKeepsDirectivesUntilTheirInstanceRegisters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The instance "AMBIENT" is the key the router caches under: the same string is passed to
        // register and to readFromDisk below.
        Directive directive = new Directive.Builder().setNamespace("Alexa.Presentation.Composition")
                .setName("CompositionRequest").setPayload("{\"compositionId\":\"AMBIENT\"}").setInstance("AMBIENT").build();
        // startCommand hands the directive over before any callback exists, so the router has to
        // hold on to it.
        DirectiveRouterService service = Robolectric.buildService(DirectiveRouterService.class,
                DirectiveIntent.toIntent(directive)).create().startCommand(0, 1).get();
        IDirectiveRouter router = IDirectiveRouter.Stub.asInterface(
                service.onBind(new Intent("com.amazon.fwp.service.DirectiveRouterService")));
        List<List<Directive>> registered = new ArrayList<>();

        // The assertions follow register with no looper idle, so the cached directives must be
        // handed over during the register call itself.
        router.register("AMBIENT", new IPCDirectiveCallback.Stub() {
            @Override
            public void onCallbackRegistered(byte[] directives) {
                registered.add(DirectiveCache.Companion.fromBytes(directives));
            }

            @Override
            public void handleDirectives(byte[] directives) {
            }
        });

        assertEquals(1, registered.size());
        assertEquals("CompositionRequest", registered.get(0).get(0).getName());
        assertEquals("{\"compositionId\":\"AMBIENT\"}", registered.get(0).get(0).getPayload());
        // Once delivered, the instance's on-disk cache decodes to an empty list, so a later
        // register does not receive the directive again.
        assertTrue(DirectiveCache.Companion.fromBytes(DirectiveCache.Companion.readFromDisk(app, "AMBIENT")).isEmpty());
    }

    @Test
    public void directiveArrivingWhileRegisterDeliversIsDeliveredOnce() throws Exception {
        // The builder is reused, and setName is called before each build, so both directives share
        // namespace, payload and instance.
        Directive.Builder builder = new Directive.Builder().setNamespace("Alexa.Presentation.Composition")
                .setPayload("{}").setInstance("AMBIENT");
        DirectiveRouterService service = Robolectric.buildService(DirectiveRouterService.class,
                DirectiveIntent.toIntent(builder.setName("CompositionRequest").build())).create().startCommand(0, 1).get();
        IDirectiveRouter router = IDirectiveRouter.Stub.asInterface(
                service.onBind(new Intent("com.amazon.fwp.service.DirectiveRouterService")));
        // Both the register thread and the thread calling onStartCommand may add to this list.
        List<String> delivered = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch delivering = new CountDownLatch(1);
        // Calling register on a separate thread leaves the test thread free to send a second
        // directive while onCallbackRegistered is still running.
        Thread binderThread = new Thread(() -> {
            try {
                router.register("AMBIENT", new IPCDirectiveCallback.Stub() {
                    @Override
                    public void onCallbackRegistered(byte[] directives) {
                        handleDirectives(directives);
                        // The latch releases the test thread only after the first batch is
                        // recorded, and the 500 ms sleep keeps register busy while the second
                        // directive arrives.
                        delivering.countDown();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void handleDirectives(byte[] directives) {
                        DirectiveCache.Companion.fromBytes(directives).forEach(d -> delivered.add(d.getName()));
                    }
                });
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so a failed register is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        binderThread.start();
        delivering.await();

        service.onStartCommand(DirectiveIntent.toIntent(builder.setName("CompositionUpdateRequest").build()), 0, 2);
        // join waits for register to return, so every delivery has finished before the assertion.
        binderThread.join();

        // Each name appears exactly once, in arrival order: the update is not lost and the first
        // directive is not delivered a second time.
        assertEquals(List.of("CompositionRequest", "CompositionUpdateRequest"), delivered);
    }
}
