/*
 * Implements the receiving side of the one-method callback by hand, without generated stub code. A
 * Stub registers itself under the descriptor string. Its onTransact serves transaction code 1 by
 * checking the interface token, reading one string and passing it to onResult.
 * INTERFACE_TRANSACTION is answered with the descriptor, and any other code falls through to
 * Binder's default handling.
 */
package amazon.speech.simclient.presentation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Generic callback interface. Client should provide a callback if it need to know
 * the result of the service call.
 */
public interface IAlexaPresentationCallback extends IInterface {
    void onResult(String presentationCallbackResultName) throws RemoteException;

    public static abstract class Stub extends Binder implements IAlexaPresentationCallback {

        public Stub() {
            // Registering under the descriptor makes queryLocalInterface return this object, so a
            // caller in the same process gets it directly instead of a proxy.
            attachInterface(this, "amazon.speech.simclient.presentation.IAlexaPresentationCallback");
        }

        @Override
        public boolean onTransact(final int code, final Parcel data,
                                  final Parcel reply, final int flags)
                throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("amazon.speech.simclient.presentation.IAlexaPresentationCallback");
                    return true;
                case 1:
                    // Rejects a parcel whose interface token differs from this descriptor before
                    // any payload is read.
                    data.enforceInterface("amazon.speech.simclient.presentation.IAlexaPresentationCallback");
                    final String presentationCallbackResultName = data.readString();
                    this.onResult(presentationCallbackResultName);
                    // Nothing is written to reply, and returning true marks the code as handled.
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
