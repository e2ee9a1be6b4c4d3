package amazon.speech.simclient.endpointstate;

/**
 * Who caused an endpoint-state update.
 */
public enum UpdateType {
    INTERNAL_CLIENT_UPDATE,
    DIRECTIVE_UPDATE
}
