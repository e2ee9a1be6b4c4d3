// Stand-in for the voice-service client library's v3 endpoint-state callback (amazon.speech.simclient.endpointstate.v3).
package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;

public interface EndpointStateRetrieveCallback {
    void onStateRetrievedResult(EndpointStateIdentifier endpointStateIdentifier,
            EndpointStatePayload endpointStatePayload, StateResult getResult);
}
