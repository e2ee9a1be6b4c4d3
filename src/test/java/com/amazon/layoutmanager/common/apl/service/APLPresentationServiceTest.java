/*
 * Binds the presentation service in-process and, before each test, registers the weather
 * presentation URI with a callback that collects the intents it receives. Each test then starts
 * the service with an ExecuteCommands directive intent. One test checks that the directive reaches
 * that callback and that the service posts a foreground notification. The other checks that a
 * second client registering and then deregistering the same URI leaves the first registration
 * delivering.
 */
package com.amazon.layoutmanager.common.apl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APLPresentationServiceTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Intent> received = new ArrayList<>();
    private ServiceController<APLPresentationService> controller;
    private IAplPresentationService service;

    /**
     * The binder comes from the same process, so asInterface returns the service object and calls
     * go to it directly.
     */
    private static IAplPresentationService bind(ServiceController<APLPresentationService> controller) {
        return IAplPresentationService.Stub.asInterface(
                controller.get().onBind(new Intent(IAplPresentationService.class.getName())));
    }

    private static PresentationDirectiveCallback.Stub receivingInto(List<Intent> received) {
        return new PresentationDirectiveCallback.Stub() {
            @Override
            public void onDirectiveIntent(Intent aplIntent) {
                received.add(aplIntent);
            }
        };
    }

    /** An ExecuteCommands directive for the weather presentation, as the directive router sends it. */
    private static Intent executeCommandsForWeather() {
        // setAction replaces the action that DirectiveIntent gave the intent; the service is
        // started with the PROCESS_DIRECTIVE action.
        return DirectiveIntent.toIntent(new Directive.Builder().setNamespace("Alexa.Presentation.APL")
                .setName("ExecuteCommands").setPayload("{}").setPresentationUri("presentation://weather").build())
                .setAction("com.amazon.presentation.PROCESS_DIRECTIVE");
    }

    /** A bound service with the weather presentation registered, its directives landing in received. */
    @Before
    public void registerWeather() throws Exception {
        controller = Robolectric.buildService(APLPresentationService.class).create();
        service = bind(controller);
        // The new Binder stands for the client; deregisterPresentation takes that client token
        // together with the URI.
        service.registerPresentation(new Binder(), "presentation://weather", receivingInto(received));
    }

    @Test
    public void processDirectiveReachesTheRegisteredPresentationAndGoesForeground() throws Exception {
        // The intent given to withIntent is the one startCommand delivers, and the check follows
        // at once, with no looper run.
        controller.withIntent(executeCommandsForWeather()).startCommand(0, 1);

        assertEquals(1, received.size());
        assertEquals("ExecuteCommands", DirectiveIntent.fromIntent(received.get(0)).getName());
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    @Test
    public void anotherClientsDeregisterLeavesTheRegisteredCallback() throws Exception {
        // A second client registers the same presentation (ignored) and deregisters it again.
        Binder otherClient = new Binder();
        service.registerPresentation(otherClient, "presentation://weather", new PresentationDirectiveCallback.Stub() {
            @Override
            public void onDirectiveIntent(Intent aplIntent) {
            }
        });
        // The deregister names otherClient's token, not the binder that registered in
        // registerWeather.
        service.deregisterPresentation(otherClient, "presentation://weather");

        controller.withIntent(executeCommandsForWeather()).startCommand(0, 1);

        // The directive still reaches the first client's callback, exactly once.
        assertEquals(1, received.size());
    }
}
