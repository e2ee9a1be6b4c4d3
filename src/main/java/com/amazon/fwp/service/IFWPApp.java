/*
 * Binder contract with two lifecycle calls: onCreate carries an action string and onDestroy
 * carries nothing. Stub decodes incoming transactions on the implementing side, Proxy encodes them
 * on the calling side, and asInterface picks one by whether the binder is local. Both calls wait
 * for the other side to finish, return no value, and can rethrow an exception that side reported.
 */
package com.amazon.fwp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the panel app service (bind action com.amazon.fwp.FWPService).
 */
public interface IFWPApp extends IInterface {

    void onCreate(String action) throws RemoteException;

    void onDestroy() throws RemoteException;

    abstract class Stub extends Binder implements IFWPApp {
        /**
         * Checked by enforceInterface on every call, so it must be the same string in both
         * processes.
         */
        private static final String DESCRIPTOR = "com.amazon.fwp.service.IFWPApp";
        static final int TRANSACTION_onCreate = 1;
        static final int TRANSACTION_onDestroy = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, an in-process stub is returned directly, and any other binder
         * is wrapped in a Proxy.
         */
        public static IFWPApp asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFWPApp) {
                return (IFWPApp) local;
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
                case TRANSACTION_onCreate: {
                    data.enforceInterface(DESCRIPTOR);
                    // action may be null, since writeString and readString carry null through.
                    onCreate(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    onDestroy();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's own handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFWPApp {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCreate(String action) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);
                    // Flags 0 makes this a two-way call, so it blocks until the implementation
                    // returns and readException can surface any failure it reported.
                    mRemote.transact(Stub.TRANSACTION_onCreate, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so both Parcels go back to the pool even if transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDestroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDestroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
