/*
 * Binder transport for the overlay panel callbacks, with the same three calls as
 * OverlayPanelCallback. Stub receives transactions and dispatches them to the implementing object,
 * and Proxy turns each call into a transaction on a remote binder. Both sides write the interface
 * token first. A Parcelable argument is preceded by a presence int (1 then its body, or 0 for
 * null), so Stub must read in exactly the order Proxy writes. asInterface hands back the local
 * Stub when the binder lives in this process, and a Proxy otherwise.
 */
package com.amazon.fwp.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.fwp.service.HomeVisualState;
import com.amazon.fwp.service.PanelCommand;

/**
 * Binder form of OverlayPanelCallback.
 */
public interface IPCOverlayPanelCallback extends IInterface {

    void onStateChange(HomeVisualState newState) throws RemoteException;

    void onPanelCommand(PanelCommand panelCommand) throws RemoteException;

    void onCallbackRegistered() throws RemoteException;

    abstract class Stub extends Binder implements IPCOverlayPanelCallback {
        /**
         * Interface token. Every request starts with it, and enforceInterface rejects a request
         * whose token differs, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.amazon.fwp.service.callback.IPCOverlayPanelCallback";
        /**
         * Transaction codes shared by Proxy and Stub. A peer built with other numbers would
         * dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onStateChange = 1;
        static final int TRANSACTION_onPanelCommand = 2;
        static final int TRANSACTION_onCallbackRegistered = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCOverlayPanelCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process this finds the Stub, and calls then go straight to it with no
            // parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPCOverlayPanelCallback) {
                return (IPCOverlayPanelCallback) local;
            }
            // Any other binder is wrapped, and its calls become transactions.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the system's descriptor query with the same token the calls carry.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStateChange: {
                    data.enforceInterface(DESCRIPTOR);
                    // A presence int of 0 gives null; any other value makes CREATOR read the state
                    // as Proxy wrote it with writeToParcel.
                    onStateChange((data.readInt() != 0 ? HomeVisualState.CREATOR.createFromParcel(data) : null));
                    // Marks success in the reply. This is what Proxy's readException checks before
                    // returning.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPanelCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    onPanelCommand((data.readInt() != 0 ? PanelCommand.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCallbackRegistered: {
                    data.enforceInterface(DESCRIPTOR);
                    onCallbackRegistered();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here, including the ones Binder itself answers, fall to the base
            // class.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPCOverlayPanelCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStateChange(HomeVisualState newState) throws RemoteException {
                // Both parcels come from the pool and go back in finally, whether or not transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (newState != null) { data.writeInt(1); newState.writeToParcel(data, 0); } else { data.writeInt(0); }
                    // Flags 0 make this a blocking call: the caller's thread waits until the
                    // remote onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_onStateChange, data, reply, 0);
                    // Rethrows here an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPanelCommand(PanelCommand panelCommand) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (panelCommand != null) { data.writeInt(1); panelCommand.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onPanelCommand, data, reply, 0);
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
                    // This call carries only the token, so the Stub reads nothing after
                    // enforceInterface.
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
