/*
 * Receives the result of an endpoint state update over Binder. A caller sends transaction 1, and a
 * Stub subclass unpacks the state and the result string from the Parcel and passes them to its own
 * onResult.
 */
package amazon.speech.simclient.endpointstate.callback;

import amazon.speech.simclient.endpointstate.model.EndpointState;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * AIDL interface for callback to implement action after state is updated.
 */
public interface IStateUpdatedCallback extends IInterface {
    abstract class Stub extends Binder implements IStateUpdatedCallback {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly instead of a proxy.
            this.attachInterface(this, "amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // User transactions must begin with this descriptor as their interface token.
                // System codes such as INTERFACE_TRANSACTION skip the check.
                data.enforceInterface("amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback");
            }

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback");
                    return true;
                case 1:
                    // Fields are read in the order they were written: a flagged EndpointState,
                    // then the result string. Nothing is written to reply for this code.
                    EndpointState endpointState = _Parcel.readTypedObject(data, EndpointState.CREATOR);
                    String stateUpdateResult = data.readString();
                    this.onResult(endpointState, stateUpdateResult);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Called when the endpoint state update has finished
     *
     * @param endpointState the {@link EndpointState} that was updated
     * @param stateUpdateResult result of the state update
     * @throws RemoteException
     */
    void onResult(EndpointState endpointState, String stateUpdateResult) throws RemoteException;

    class _Parcel {
        /**
         * Reads an int presence flag first. A 0 yields null, and any other value means the object
         * follows, which matches writeTypedObject in IEndpointStateServer.
         */
        private static <T> T readTypedObject(Parcel in, Parcelable.Creator<T> c) {
            return in.readInt() != 0 ? c.createFromParcel(in) : null;
        }
    }
}
