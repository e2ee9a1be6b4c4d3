package amazon.speech.simclient.presentation;

/**
 * Kind of resource a presentation uses.
 */
public enum ResourceType {
    WINDOW,
    AUDIO
}
