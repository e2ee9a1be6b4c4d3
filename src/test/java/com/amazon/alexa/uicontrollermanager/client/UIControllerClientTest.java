/*
 * Tests the UI controller client library in both directions against the installed voice services
 * host. DirectiveClient receives ActionOnUIElement broadcasts, hands each parsed
 * ActionOnUiElementDirective to the registered DirectiveReceiver, and forwards the receiver's
 * complete, cancel or error answer to the host's directive recorder. UIStateClient reports element
 * trees and app dismissal, and each result reaches a callback once the main looper is idled.
 * Without an installed host, a report is expected to fail with SERVICE_CONNECTION_ERROR. tearDown
 * unregisters any receiver a test registered.
 */
package com.amazon.alexa.uicontrollermanager.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective;
import com.amazon.alexa.uicontrollermanager.api.directive.model.ErrorType;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.UIStateUpdateResult;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.Scene;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.UiElements;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.ElementWithChildren;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.voice.VoiceServices;
import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class UIControllerClientTest {
    /**
     * Every directive broadcast is sent with this permission.
     */
    private static final String PERMISSION = "com.amazon.uicontrollermanager.permission.DataTransfer";
    private Application app;
    /**
     * Kept as a field so tearDown can remove the receiver even when an assertion fails partway
     * through the test.
     */
    private DirectiveClient directiveClient;

    @After
    public void tearDown() {
        if (directiveClient != null) {
            directiveClient.removeDirectiveReceiver();
        }
    }

    /**
     * Wraps a directive with the given id and payload in an intent, then sets the action the
     * client's receiver listens for.
     */
    private static Intent actionOnUiElement(String directiveId, String payload) {
        return DirectiveIntent.toIntent(new Directive.Builder().setNamespace("Alexa.UIController")
                .setName("ActionOnUIElement").setDirectiveId(directiveId).setPayload(payload).build())
                .setAction("com.amazon.uicontrollermanager.DirectiveReceiver");
    }

    @Test
    public void actionOnUiElementBroadcastReachesTheAppAndItsAnswersReachTheService() {
        app = RuntimeEnvironment.getApplication();
        VoiceServices services = VoiceServicesHost.install(app, new File("."));
        directiveClient = new DirectiveClient(app);
        List<ActionOnUiElementDirective> received = new ArrayList<>();
        // The answer depends on the element id: "widgets" completes with a timestamp map, "clock"
        // cancels, and any other id reports INVALID_VALUE.
        directiveClient.setDirectiveReceiver(new DirectiveReceiver() {
            @Override
            public void actionOnUiElement(ActionOnUiElementDirective directive, CompletionCallback callback) {
                received.add(directive);
                switch (directive.element().elementId()) {
                    case "widgets":
                        callback.onComplete(Map.of("directiveExecutionCompletedTimestamp", "42"));
                        break;
                    case "clock":
                        callback.onCancel();
                        break;
                    default:
                        callback.onError(ErrorType.INVALID_VALUE, "unknown element");
                }
            }
        });

        // Broadcasts d1 to d3 each take a different branch of the receiver; d4's payload is not
        // JSON, and the test expects it never to reach the receiver.
        app.sendBroadcast(actionOnUiElement("d1", "{\"element\":{\"elementId\":\"widgets\"},\"action\":\"SCROLL_RIGHT\"}"), PERMISSION);
        app.sendBroadcast(actionOnUiElement("d2", "{\"element\":{\"elementId\":\"clock\"},\"action\":\"SELECT\"}"), PERMISSION);
        app.sendBroadcast(actionOnUiElement("d3", "{\"element\":{\"elementId\":\"nothing\"},\"action\":\"SELECT\"}"), PERMISSION);
        app.sendBroadcast(actionOnUiElement("d4", "not json"), PERMISSION);
        // The broadcasts are delivered only when the main looper runs, so nothing is received
        // before this line.
        shadowOf(Looper.getMainLooper()).idle();

        // Three directives are received, not four, because the unparsable d4 is dropped.
        assertEquals(3, received.size());
        assertEquals(UiSupportedAction.SCROLL_RIGHT, received.get(0).action());
        // Acknowledgements are keyed by directive id and hold the exact map passed to onComplete.
        assertEquals(Map.of("d1", Map.of("directiveExecutionCompletedTimestamp", "42")),
                services.directives.getAcknowledged());
        assertEquals(List.of("d2"), services.directives.getCancelled());
        // Errors are recorded as "ERRORTYPE: message", here INVALID_VALUE with the receiver's
        // text.
        assertEquals(List.of("INVALID_VALUE: unknown element"), services.directives.getErrors());
    }

    @Test
    public void visibleElementTreeAndDismissalAreReported() {
        app = RuntimeEnvironment.getApplication();
        VoiceServices services = VoiceServicesHost.install(app, new File("."));
        UIStateClient client = new UIStateClient(app);
        List<UIStateUpdateResult> results = new ArrayList<>();
        // A leaf element with id widget-1 whose THING entity is named weather with one alternative
        // name.
        Element child = new Element("widget-1",
                new Entity(Type.THING, new Name("weather", new String[] {"forecast"}), null), 1, null);
        ElementWithChildren root = ElementWithChildren.builder().elementId("root")
                .uiSupportedActions(List.of(UiSupportedAction.SCROLL_LEFT)).elements(List.of(child)).build();

        // Reports a single scene holding the root; each SUCCESS or failure is appended to results.
        client.reportUIStateUpdate(List.of(new UiElements(new Scene("AMBIENT_UI_SCENE"), List.of(root))), results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the tree back from the host's UI state recorder: the first reported UiElements,
        // whose first element should be the root.
        Element reported = services.uiState.getUiElements().get(0).elements().get(0);
        client.reportAppDismissed(results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("root", reported.elementId());
        // The reported root must still hold its child's entity name, so the nested tree survives
        // the report.
        assertEquals("weather", ((ElementWithChildren) reported).elements().get(0).entity().name().value());
        assertTrue(services.uiState.isDismissed());
        assertEquals(List.of(UIStateUpdateResult.SUCCESS, UIStateUpdateResult.SUCCESS), results);
    }

    @Test
    public void reportsWithoutTheServiceFailWithConnectionError() {
        app = RuntimeEnvironment.getApplication();
        List<UIStateUpdateResult> results = new ArrayList<>();

        // No host is installed in this test, and Robolectric gives each test a fresh application,
        // so the client has no service to reach.
        new UIStateClient(app).reportAppDismissed(results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(UIStateUpdateResult.SERVICE_CONNECTION_ERROR), results);
    }
}
