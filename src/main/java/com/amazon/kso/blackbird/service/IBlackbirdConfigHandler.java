/*
 * Binder interface through which one process pushes a configuration string to another. Stub is the
 * receiving side: it unpacks an incoming transaction and calls updateConfig on its subclass. Proxy
 * is the sending side: it packs the string into a parcel and transacts it. asInterface picks
 * between them, handing back the local object when caller and callee share a process. Both sides
 * must agree on the descriptor and transaction code, and read fields in the order they were
 * written.
 */
package com.amazon.kso.blackbird.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBlackbirdConfigHandler extends IInterface {

    /**
     * Applies stringRepresentation of blackbird config
     */
    void updateConfig(String stringRepresentation) throws RemoteException;

    abstract class Stub extends Binder implements IBlackbirdConfigHandler {

        /**
         * Interface token written first by the proxy and checked by enforceInterface on receipt; a
         * mismatch makes the receiving side throw.
         */
        private static final String DESCRIPTOR = "com.amazon.kso.blackbird.service.IBlackbirdConfigHandler";

        static final int TRANSACTION_updateConfig = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            // Registering here lets queryLocalInterface on this binder return this object within
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBlackbirdConfigHandler asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process object is called directly with no parcelling; any other binder is
            // wrapped in a proxy.
            if (((iin != null) && (iin instanceof IBlackbirdConfigHandler))) {
                return ((IBlackbirdConfigHandler) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case (TRANSACTION_updateConfig): {
                    // Rejects data whose leading token is not this descriptor before any field is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    String config = data.readString();
                    updateConfig(config);
                    // Marks the reply as successful so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBlackbirdConfigHandler {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return IBlackbirdConfigHandler.Stub.DESCRIPTOR;
            }

            @Override
            public void updateConfig(String config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IBlackbirdConfigHandler.Stub.DESCRIPTOR);
                    data.writeString(config);
                    // Flags 0 makes this a blocking two-way call; an exception reported in the
                    // reply is rethrown by readException.
                    mRemote.transact(TRANSACTION_updateConfig, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned in finally even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
