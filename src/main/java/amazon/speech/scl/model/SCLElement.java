package amazon.speech.scl.model;

/**
 * Marker interface for SCL model elements.
 */
public interface SCLElement {

}
