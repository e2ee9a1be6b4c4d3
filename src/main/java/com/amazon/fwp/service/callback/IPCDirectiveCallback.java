/*
 * Binder contract for two directive deliveries, one at registration and one afterwards, each
 * carrying a single byte array. Stub reads the array for the given transaction code and passes it
 * to the abstract method; Proxy writes it and waits for the reply. This layer never inspects the
 * bytes and only moves them across the process boundary.
 */
package com.amazon.fwp.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the directive router; directives travel as a parcelled list of Directive.
 */
public interface IPCDirectiveCallback extends IInterface {

    void onCallbackRegistered(byte[] directives) throws RemoteException;

    void handleDirectives(byte[] directives) throws RemoteException;

    abstract class Stub extends Binder implements IPCDirectiveCallback {
        /**
         * Checked by enforceInterface on both transactions, so it must match between the two
         * processes.
         */
        private static final String DESCRIPTOR = "com.amazon.fwp.service.callback.IPCDirectiveCallback";
        static final int TRANSACTION_onCallbackRegistered = 1;
        static final int TRANSACTION_handleDirectives = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, an in-process stub is returned as is, and any other binder is wrapped
         * in a Proxy.
         */
        public static IPCDirectiveCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPCDirectiveCallback) {
                return (IPCDirectiveCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCallbackRegistered: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when the sender wrote a null array, so a null
                    // array arrives as null, distinct from an empty one.
                    onCallbackRegistered(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleDirectives: {
                    data.enforceInterface(DESCRIPTOR);
                    handleDirectives(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPCDirectiveCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallbackRegistered(byte[] directives) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length followed by the bytes; a null array is written as length
                    // -1 and read back as null.
                    data.writeByteArray(directives);
                    mRemote.transact(Stub.TRANSACTION_onCallbackRegistered, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels are recycled in finally, whether or not transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleDirectives(byte[] directives) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(directives);
                    mRemote.transact(Stub.TRANSACTION_handleDirectives, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
