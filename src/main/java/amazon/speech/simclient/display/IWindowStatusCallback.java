/*
 * Method-less marker; AlexaDisplayClient holds one, cleared on binder death.
 */
package amazon.speech.simclient.display;

import android.os.IInterface;

public interface IWindowStatusCallback extends IInterface {

}
