/*
 * Binder contract that delivers panel resizes, content and FWP lifecycle state changes, and a
 * registration notice to a callback that may live in another process. Stub decodes each
 * transaction and calls the matching abstract method. Proxy encodes the arguments in the same
 * order, then waits for the reply and rethrows any reported exception.
 */
package com.amazon.fwp.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder form of ContentPanelCallback.
 */
public interface IPCContentPanelCallback extends IInterface {

    void onResize(int newSize, boolean isTransient) throws RemoteException;

    void onContentLifecycleStateChange(String state) throws RemoteException;

    void onFwpLifecycleStateChange(String state) throws RemoteException;

    void onCallbackRegistered() throws RemoteException;

    abstract class Stub extends Binder implements IPCContentPanelCallback {
        /**
         * Must be the same string in both processes, because enforceInterface rejects a request
         * that carries a different token.
         */
        private static final String DESCRIPTOR = "com.amazon.fwp.service.callback.IPCContentPanelCallback";
        /**
         * These codes tie each Proxy method to its Stub case and must be identical on both sides.
         */
        static final int TRANSACTION_onResize = 1;
        static final int TRANSACTION_onContentLifecycleStateChange = 2;
        static final int TRANSACTION_onFwpLifecycleStateChange = 3;
        static final int TRANSACTION_onCallbackRegistered = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local stub when in-process so calls are direct, and a Proxy
         * otherwise; IFWPApi.Stub uses it to wrap the binder a client registers.
         */
        public static IPCContentPanelCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPCContentPanelCallback) {
                return (IPCContentPanelCallback) local;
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
                case TRANSACTION_onResize: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first int is newSize and the second is the transient flag as 0 or 1;
                    // arguments are evaluated left to right, so the reads follow the write order
                    // in Proxy.onResize.
                    onResize(data.readInt(), (data.readInt() != 0));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onContentLifecycleStateChange: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null state written by the sender arrives as null.
                    onContentLifecycleStateChange(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFwpLifecycleStateChange: {
                    data.enforceInterface(DESCRIPTOR);
                    onFwpLifecycleStateChange(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCallbackRegistered: {
                    data.enforceInterface(DESCRIPTOR);
                    // Carries no arguments, so only the token is checked.
                    onCallbackRegistered();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each call obtains two pooled Parcels, writes the token first, and transacts with flags 0
         * so it waits until the callback finishes. It then rethrows any exception the callback
         * side wrote, and the finally block recycles both Parcels on every path.
         */
        private static class Proxy implements IPCContentPanelCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResize(int newSize, boolean isTransient) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(newSize);
                    // Example: onResize(540, false) writes the token, then 540, then 0.
                    data.writeInt(isTransient ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onResize, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onContentLifecycleStateChange(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state);
                    mRemote.transact(Stub.TRANSACTION_onContentLifecycleStateChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFwpLifecycleStateChange(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state);
                    mRemote.transact(Stub.TRANSACTION_onFwpLifecycleStateChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCallbackRegistered() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onCallbackRegistered, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
