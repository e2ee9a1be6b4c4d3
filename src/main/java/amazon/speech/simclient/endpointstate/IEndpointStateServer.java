package amazon.speech.simclient.endpointstate;

import amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback;
import amazon.speech.simclient.endpointstate.model.EndpointState;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder API for updating endpoint state
 */
public interface IEndpointStateServer extends IInterface {

    /**
     * Only the client side is here: asInterface and the Proxy that marshals calls.
     */
    abstract class Stub extends Binder implements IEndpointStateServer {

        /**
         * Casts a remote IBinder object into an IEndpointStateServer interface,
         * generating a proxy if needed.
         *
         * @param binder IBinder object representing Endpoint State service
         * @return IEndpointStateServer interface
         */
        public static IEndpointStateServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the server's. A binder in the same process returns its
            // local object, so calls skip marshalling.
            IInterface localInterface = binder.queryLocalInterface("amazon.speech.simclient.endpointstate.IEndpointStateServer");
            if (localInterface != null && localInterface instanceof IEndpointStateServer) {
                return (IEndpointStateServer) localInterface;
            } else {
                return new IEndpointStateServer.Stub.Proxy(binder);
            }
        }

        private static class Proxy implements IEndpointStateServer {
            private IBinder mRemote;
            Proxy(IBinder binder) {
                mRemote = binder;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void updateEndpointState(EndpointState endpointState, String namespace, String name, IStateUpdatedCallback callback) throws RemoteException {
                // One-way call with no reply parcel: it returns without waiting, and server-side
                // exceptions are not reported back. The outcome arrives through the callback.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("amazon.speech.simclient.endpointstate.IEndpointStateServer");
                    // The write order must match the server's reads: token, presence flag and
                    // state, namespace, name, then callback binder.
                    _Parcel.writeTypedObject(data, endpointState, 0);
                    data.writeString(namespace);
                    data.writeString(name);
                    data.writeStrongInterface(callback);
                    mRemote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getServerVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("amazon.speech.simclient.endpointstate.IEndpointStateServer");
                    // This call is synchronous. readException rethrows any exception raised by the
                    // server before the version int is read.
                    mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    int serverVersion = reply.readInt();
                    return serverVersion;
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Updates the endpoint state with a {@link EndpointState}
     * for the given namespace and name.
     *
     * @param endpointState a complete {@link EndpointState} object
     * @param namespace the namespace of the state to update
     * @param name the name of the state to update
     * @param callback instance of the {@link IStateUpdatedCallback} callback
     *
     * @throws RemoteException
     */
    void updateEndpointState(EndpointState endpointState, String namespace, String name, IStateUpdatedCallback callback) throws RemoteException;

    /**
     * Gets the version of the server.
     * @return int representing version
     * @throws RemoteException
     */
    int getServerVersion() throws RemoteException;

    class _Parcel {
        /**
         * Writes 1 followed by the object, or just 0 for null, so the reader can tell null apart.
         * This pairs with readTypedObject in IStateUpdatedCallback.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T val, int flags) {
            if (val != null) {
                parcel.writeInt(1);
                val.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }

        }
    }
}
