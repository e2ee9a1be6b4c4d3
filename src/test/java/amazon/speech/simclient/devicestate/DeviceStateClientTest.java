/*
 * Checks that the device-state, endpoint-state and device-context clients deliver their calls to
 * the voice services that VoiceServicesHost installs in-process. The first two tests follow one
 * pattern: build a client on the Robolectric application and make calls whose results are posted
 * to the main looper. They then idle that looper, so the callbacks and the services' recorded
 * state are settled before any assertion. The last test skips the clients and drives the context
 * service's binder directly with a hand-built Parcel and a raw Binder callback.
 */
package amazon.speech.simclient.devicestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.context.ContextClient;
import amazon.speech.simclient.endpointstate.EndpointStateType;
import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.UpdateType;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;
import amazon.speech.simclient.endpointstate.v3.EndpointStateClient;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.voice.VoiceServices;
import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateClientTest {
    private Application app;
    private VoiceServices services;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installs the services against the application before any client is built, and keeps the
        // returned object so assertions can read what the services recorded.
        services = VoiceServicesHost.install(app, new File("."));
    }

    @Test
    public void cloudTrafficAllowListReachesTheService() {
        DeviceStateClient client = new DeviceStateClient(app);
        List<AlexaEntity> allowList = List.of(new AlexaEntity("Alexa.Presentation.APL", "UserEvent", EntityType.EVENT));
        List<String> answers = new ArrayList<>();

        client.submitCloudTrafficAllowList("widgets", allowList, (result, accepted) -> answers.add(result + "/" + accepted));
        // Results arrive through the main looper, so without idling it the answers list would
        // still be empty at the assertion below.
        shadowOf(Looper.getMainLooper()).idle();

        // One submission gives exactly one callback, whose result and accepted flag are joined
        // here as "SUCCESS/true"; the service then holds the same list under the "widgets" key.
        assertEquals(List.of("SUCCESS/true"), answers);
        assertEquals(allowList, services.deviceState.getAllowList("widgets"));
        // An empty name and an empty allow-list are each refused at call time with
        // IllegalArgumentException rather than through the callback.
        assertThrows(IllegalArgumentException.class,
                () -> client.submitCloudTrafficAllowList("", allowList, (result, accepted) -> { }));
        assertThrows(IllegalArgumentException.class,
                () -> client.submitCloudTrafficAllowList("widgets", Collections.emptyList(), (result, accepted) -> { }));
    }

    @Test
    public void endpointStateAndDeviceContextUpdatesReachTheService() {
        EndpointStateIdentifier identifier = new EndpointStateIdentifier("Alexa.Screensaver.Photos", "ActiveProviderId");
        EndpointState state = new EndpointState(identifier, new EndpointStatePayload("{\"id\":\"p1\"}"));
        List<StateResult> results = new ArrayList<>();

        // The callback's second argument is the StateResult, collected so the test can check that
        // exactly one SUCCESS came back.
        new EndpointStateClient(app).addOrUpdateEndpointState(state, UpdateType.INTERNAL_CLIENT_UPDATE,
                EndpointStateType.AVS_SETTINGS, (updated, result) -> results.add(result));
        ContextClient contextClient = new ContextClient(app);
        contextClient.addDeviceContext("Alexa.Presentation.APL", "RenderedDocumentState", "w1", "{}", false);
        contextClient.addDeviceContext("Alexa.Presentation.APL", "PresentationContext", "w1", "{}", false);
        // Removing the second context leaves only the first, and the expected key is built from
        // namespace, a dot, the name, a slash and the id.
        contextClient.removeDeviceContext("Alexa.Presentation.APL", "PresentationContext", "w1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(StateResult.SUCCESS), results);
        // The service must hold a state equal to the one sent, looked up by the same identifier.
        assertEquals(state, services.endpointState.getState(identifier));
        assertEquals(List.of("Alexa.Presentation.APL.RenderedDocumentState/w1"),
                new ArrayList<>(services.context.getContext().keySet()));
    }

    @Test
    public void deviceContextAnswersTheCallbackOfAnotherProcess() throws Exception {
        List<String> answers = new ArrayList<>();
        // No local interface, as a callback binder from another process.
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws if the service wrote a different descriptor, so a wrong
                // token fails the test instead of recording an answer.
                data.enforceInterface("amazon.speech.simclient.context.IDeviceContextModificationCallback");
                // Only the first string after the token is recorded; the test expects it to be the
                // result name.
                answers.add(data.readString());
                return true;
            }
        };
        // Values go in the order the service reads them: interface token, four strings, an int,
        // then the callback binder; reordering them breaks the read on the service side.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("amazon.speech.simclient.context.IDeviceContextService");
        data.writeString("Alexa.Presentation.APL");
        data.writeString("RenderedDocumentState");
        data.writeString("w1");
        data.writeString("{}");
        data.writeInt(0);
        data.writeStrongBinder(callback);

        // FIRST_CALL_TRANSACTION selects the service's first method, and FLAG_ONEWAY with a null
        // reply parcel means the answer can only come back through the callback binder.
        services.context.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        // The assertion follows with no looper idling, so it depends on the callback having run
        // during transact itself.
        data.recycle();

        assertEquals(List.of("SUCCESS"), answers);
    }
}
