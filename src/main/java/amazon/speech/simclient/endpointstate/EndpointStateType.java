package amazon.speech.simclient.endpointstate;

/**
 * Kind of endpoint state kept by the endpoint-state service.
 */
public enum EndpointStateType {
    AVS_SETTINGS,
    AVS_CONTEXT
}
