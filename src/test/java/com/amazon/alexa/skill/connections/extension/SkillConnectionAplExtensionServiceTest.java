/*
 * Drives the skill connections APL extension service through its onMessage entry point for two
 * clients that share one connection. Client 7 registers with a SKILL_ client id and then sends
 * StartConnection. Client 8 registers with a SPEECHLET_ id and an interaction id and then sends
 * the same command. Every message or failure the service sends back is recorded as "clientId
 * text", and the host's event service records the events sent out. The connection must be opened
 * with connect before any message is delivered on it.
 */
package com.amazon.alexa.skill.connections.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.alexa.android.extension.discovery.AbstractExtensionService;
import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.voice.EventServiceStandIn;
import stubs.voice.VoiceServices;
import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class SkillConnectionAplExtensionServiceTest {
    /**
     * Shared StartConnection command with a connection URI and input, sent once by each client.
     */
    private static final String START_CONNECTION = "{\"version\":\"1.0\",\"method\":\"Command\",\"token\":\"t1\","
            + "\"name\":\"StartConnection\",\"payload\":{\"uri\":\"connection://AMAZON.PrintPDF/1\",\"input\":{\"doc\":\"a\"}}}";

    @Test
    public void registerAnswersTheSchemaAndStartConnectionSendsItsEvent() {
        VoiceServices services = VoiceServicesHost.install(RuntimeEnvironment.getApplication(), new File("."));
        SkillConnectionAplExtensionService service =
                Robolectric.buildService(SkillConnectionAplExtensionService.class).create().get();
        List<String> sent = new ArrayList<>();
        // The same ConnectionID is used for connect and for every onMessage call.
        ExtensionMultiplexService.ConnectionID connection = new ExtensionMultiplexService.ConnectionID(1);
        service.connect(connection, "{}", new AbstractExtensionService.ConnectionListener() {
            @Override
            public void onMessage(int clientId, String message) {
                sent.add(clientId + " " + message);
            }

            @Override
            public void onFailure(int clientId, int errorCode, String errorMessage, String failedMessage) {
                sent.add(clientId + " failure " + errorMessage);
            }
        });

        service.onMessage(connection, 7, "{\"version\":\"1.0\",\"method\":\"Register\",\"token\":\"t0\","
                + "\"flags\":{\"clientId\":\"SKILL_amzn1.ask.skill.abc_live\"}}");
        service.onMessage(connection, 7, START_CONNECTION);
        service.onMessage(connection, 8, "{\"version\":\"1.0\",\"method\":\"Register\",\"token\":\"t0\","
                + "\"flags\":{\"clientId\":\"SPEECHLET_clock\",\"interactionId\":\"widget-9\"}}");
        service.onMessage(connection, 8, START_CONNECTION);
        // Runs any work the service posted to the main looper before the outputs are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // Three outputs are expected: the RegisterSuccess for client 7, one output for client 8's
        // Register that is not inspected, and client 8's StartConnection failure.
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).startsWith("7 "));
        assertTrue(sent.get(0).contains("\"method\":\"RegisterSuccess\""));
        assertTrue(sent.get(0).contains("\"uri\":\"alexaext:skillconnections:10\""));
        // The speechlet client's StartConnection fails through onFailure, so only client 7's
        // command is expected to send an event.
        assertEquals("8 failure No interaction available to launch skill connection.", sent.get(2));
        List<EventServiceStandIn.SentEvent> events = services.events.getEvents();
        assertEquals(1, events.size());
        assertEquals("Alexa.Skill.Connections", events.get(0).metadata.getNamespace());
        assertEquals("StartConnection", events.get(0).metadata.getName());
        // The label comes from client 7's id: "SKILL_amzn1.ask.skill.abc_live" with the SKILL_
        // prefix and _live suffix removed gives amzn1.ask.skill.abc, which also appears as
        // requesterId in the payload.
        assertEquals("SkillConnection.amzn1.ask.skill.abc", events.get(0).metadata.getLabel());
        assertTrue(events.get(0).payload.contains("\"requesterId\":\"amzn1.ask.skill.abc\""));
        assertTrue(events.get(0).payload.contains("\"onCompletion\":\"SEND_ERRORS_ONLY\""));
    }
}
