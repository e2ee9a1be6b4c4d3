package amazon.speech.scl.model;

/**
 * A directive as the speech client layer parsed it.
 */
public class SCLDirectiveElement extends SCLNamespacedElement implements SCLElement {
}
