/*
 * Empty interface; AlexaDisplayClient's field of it is nulled on binder death.
 */
package amazon.speech.simclient.display;

public interface WindowStatusCallback {

}
