package amazon.speech.simclient.devicestate;

/**
 * Whether an {@link AlexaEntity} is an event or a directive.
 */
public enum EntityType {
    EVENT,
    DIRECTIVE
}
