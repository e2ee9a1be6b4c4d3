/*
 * Declares the Binder interface for adding and removing device-context entries, together with the
 * Stub and Proxy pair that carries those calls across processes. Stub.asInterface returns the
 * local Stub when the service is in the same process, and otherwise a Proxy. The Proxy writes the
 * arguments into a Parcel and sends a one-way transaction. On the service side, Stub.onTransact
 * reads the same fields in the same order and calls the abstract methods. Writer and reader must
 * keep field order and transaction codes in step, or arguments land in the wrong parameters.
 */
package amazon.speech.simclient.context;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the voice service's device-context API: add or remove one context entry
 * (namespace, name, instance), answered through {@link IDeviceContextModificationCallback}.
 */
public interface IDeviceContextService extends IInterface {

    public static abstract class Stub extends Binder implements IDeviceContextService {

        /**
         * Interface token written by Proxy and checked by enforceInterface. Both sides must use
         * this exact string; on a mismatch enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "amazon.speech.simclient.context.IDeviceContextService";

        /**
         * Codes are positional: add is FIRST_CALL_TRANSACTION and remove is the next one.
         * Renumbering only one side would dispatch remove calls as adds.
         */
        static final int TRANSACTION_addDeviceContext = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_removeDeviceContext = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the same process, queryLocalInterface finds the Stub
         * itself, so calls skip parceling entirely; any other binder is wrapped in a Proxy.
         */
        public static IDeviceContextService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeviceContextService) {
                return (IDeviceContextService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_addDeviceContext: {
                    // Reads in the Proxy's write order: namespace, name, instance and payload
                    // strings, then persistent as an int, then the callback binder.
                    data.enforceInterface(DESCRIPTOR);
                    String namespace = data.readString();
                    String name = data.readString();
                    String instance = data.readString();
                    String payload = data.readString();
                    // Any nonzero int means true, matching the Proxy's 1 or 0.
                    boolean persistent = data.readInt() != 0;
                    // A callback sent as a null binder comes back as null, so the implementation
                    // must accept a null callback.
                    IDeviceContextModificationCallback callback =
                            IDeviceContextModificationCallback.Stub.asInterface(data.readStrongBinder());
                    // No reply is written, because the Proxy sends FLAG_ONEWAY with a null reply
                    // parcel.
                    this.addDeviceContext(namespace, name, instance, payload, persistent, callback);
                    return true;
                }
                case TRANSACTION_removeDeviceContext: {
                    data.enforceInterface(DESCRIPTOR);
                    String namespace = data.readString();
                    String name = data.readString();
                    String instance = data.readString();
                    IDeviceContextModificationCallback callback =
                            IDeviceContextModificationCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeDeviceContext(namespace, name, instance, callback);
                    return true;
                }
                // Answers the framework's interface-descriptor query with the same token.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceContextService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void addDeviceContext(String namespace, String name, String instance, String payload,
                    boolean persistent, IDeviceContextModificationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(namespace);
                    data.writeString(name);
                    data.writeString(instance);
                    data.writeString(payload);
                    data.writeInt(persistent ? 1 : 0);
                    // A null callback is sent as a null binder rather than failing.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY makes transact return without waiting for the service. Nothing
                    // comes back here except through the callback.
                    mRemote.transact(TRANSACTION_addDeviceContext, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void removeDeviceContext(String namespace, String name, String instance,
                    IDeviceContextModificationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(namespace);
                    data.writeString(name);
                    data.writeString(instance);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeDeviceContext, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void addDeviceContext(String namespace, String name, String instance, String payload, boolean persistent,
            IDeviceContextModificationCallback callback) throws RemoteException;

    void removeDeviceContext(String namespace, String name, String instance,
            IDeviceContextModificationCallback callback) throws RemoteException;
}
