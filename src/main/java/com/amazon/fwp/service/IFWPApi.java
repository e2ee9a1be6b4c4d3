/*
 * Defines a Binder IPC contract for the panel service: callers register content and overlay panel
 * callbacks, publish visual state, size, lifecycle strings and panel commands, and read the
 * current values back. Stub runs on the implementing side and unpacks each incoming Parcel by
 * transaction code before calling the matching abstract method. Proxy runs on the calling side,
 * packs the arguments in the same order and waits on transact. asInterface chooses between them,
 * returning the local object in-process and a Proxy otherwise. Both sides must agree on the
 * descriptor, the codes and the field order of each call, or reads land on the wrong values.
 */
package com.amazon.fwp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.fwp.service.callback.IPCContentPanelCallback;
import com.amazon.fwp.service.callback.IPCOverlayPanelCallback;

/**
 * Binder interface of the panel API service (bind action com.amazon.service.fwp.bind).
 */
public interface IFWPApi extends IInterface {

    /**
     * The callback crosses as a Binder object, so the implementation receives it through
     * IPCContentPanelCallback.Stub.asInterface, which gives a proxy unless both sides share a
     * process.
     */
    boolean registerContentPanelCallback(IPCContentPanelCallback callback) throws RemoteException;

    boolean unregisterContentPanelCallback(IPCContentPanelCallback callback) throws RemoteException;

    int getOverlayPanelSize() throws RemoteException;

    /**
     * newState may be null; it is then sent as a lone 0 flag and arrives as null.
     */
    void publishVisualState(HomeVisualState newState) throws RemoteException;

    boolean registerOverlayPanelCallback(IPCOverlayPanelCallback callback) throws RemoteException;

    boolean unregisterOverlayPanelCallback(IPCOverlayPanelCallback callback) throws RemoteException;

    HomeVisualState getHomeVisualState() throws RemoteException;

    /**
     * isTransient travels as an int, 1 for true and 0 for false.
     */
    void publishNewSize(int newSize, boolean isTransient) throws RemoteException;

    /**
     * state may be null, since writeString and readString carry null through unchanged.
     */
    void publishContentLifecycleState(String state) throws RemoteException;

    void publishFwpLifecycleState(String state) throws RemoteException;

    void publishPanelCommand(PanelCommand panelCommand) throws RemoteException;

    boolean getPanelDisabledState() throws RemoteException;

    String getContentLifecycleState() throws RemoteException;

    String getFwpLifecycleState() throws RemoteException;

    abstract class Stub extends Binder implements IFWPApi {
        /**
         * Written as the interface token at the start of every request; enforceInterface rejects a
         * request whose token differs, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.amazon.fwp.service.IFWPApi";
        /**
         * Each code pairs one Proxy method with one Stub case; the numbers are the wire contract,
         * so renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_registerContentPanelCallback = 1;
        static final int TRANSACTION_unregisterContentPanelCallback = 2;
        static final int TRANSACTION_getOverlayPanelSize = 3;
        static final int TRANSACTION_publishVisualState = 4;
        static final int TRANSACTION_registerOverlayPanelCallback = 5;
        static final int TRANSACTION_unregisterOverlayPanelCallback = 6;
        static final int TRANSACTION_getHomeVisualState = 7;
        static final int TRANSACTION_publishNewSize = 8;
        static final int TRANSACTION_publishContentLifecycleState = 9;
        static final int TRANSACTION_publishFwpLifecycleState = 10;
        static final int TRANSACTION_publishPanelCommand = 11;
        static final int TRANSACTION_getPanelDisabledState = 12;
        static final int TRANSACTION_getContentLifecycleState = 13;
        static final int TRANSACTION_getFwpLifecycleState = 14;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on its own Binder
            // finds it, which lets asInterface skip marshalling inside one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the stub itself when the binder lives in this process
         * and implements IFWPApi, and otherwise a Proxy that sends every call through transact.
         */
        public static IFWPApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFWPApi) {
                return (IFWPApi) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own Binder, unlike Proxy, which hands back the remote one it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads arguments in the order Proxy wrote them, calls the
            // implementation, then writes writeNoException before any result so that Proxy's
            // readException finds that header first.
            switch (code) {
                // Answers the framework's descriptor query without a token check; this is how a
                // client learns which interface the binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerContentPanelCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the caller yields a null callback, because asInterface
                    // returns null for it.
                    boolean result = registerContentPanelCallback(IPCContentPanelCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, matching Proxy's
                    // readInt() != 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterContentPanelCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = unregisterContentPanelCallback(IPCContentPanelCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOverlayPanelSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getOverlayPanelSize();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_publishVisualState: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether a HomeVisualState follows; 0 means null, so the
                    // payload is read only when the flag is nonzero.
                    publishVisualState((data.readInt() != 0 ? HomeVisualState.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerOverlayPanelCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = registerOverlayPanelCallback(IPCOverlayPanelCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterOverlayPanelCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = unregisterOverlayPanelCallback(IPCOverlayPanelCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getHomeVisualState: {
                    data.enforceInterface(DESCRIPTOR);
                    HomeVisualState result = getHomeVisualState();
                    reply.writeNoException();
                    // Same flag convention in the reply: 1 followed by the parcelled state, or a
                    // lone 0 for null.
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_publishNewSize: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt is newSize and
                    // the second the transient flag, matching the write order in
                    // Proxy.publishNewSize.
                    publishNewSize(data.readInt(), (data.readInt() != 0));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishContentLifecycleState: {
                    data.enforceInterface(DESCRIPTOR);
                    publishContentLifecycleState(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishFwpLifecycleState: {
                    data.enforceInterface(DESCRIPTOR);
                    publishFwpLifecycleState(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishPanelCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    // PanelCommand is unpacked with its CREATOR only when the flag is nonzero; the
                    // ordinal that follows picks the constant.
                    publishPanelCommand((data.readInt() != 0 ? PanelCommand.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPanelDisabledState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getPanelDisabledState();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getContentLifecycleState: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getContentLifecycleState();
                    reply.writeNoException();
                    // writeString accepts null, so a null state reaches the caller as null.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getFwpLifecycleState: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getFwpLifecycleState();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes outside this table go to Binder.onTransact, which handles framework codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: every method obtains two pooled Parcels, writes the token and the
         * arguments, calls transact with flags 0 so the call waits for the reply, then reads the
         * results. Both Parcels are recycled in finally, so they return to the pool even when
         * transact or readException throws.
         */
        private static class Proxy implements IFWPApi {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder; passing it to asInterface again yields a new
                // Proxy, since queryLocalInterface finds nothing local for it.
                return mRemote;
            }

            @Override
            public boolean registerContentPanelCallback(IPCContentPanelCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise only its Binder crosses,
                    // not the Java object.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_registerContentPanelCallback, data, reply, 0);
                    // Rethrows any exception the implementing side wrote in place of
                    // writeNoException; it has to come before readInt because the reply starts
                    // with that header.
                    reply.readException();
                    // Any nonzero int reads as true, so only 0 gives false.
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterContentPanelCallback(IPCContentPanelCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_unregisterContentPanelCallback, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getOverlayPanelSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOverlayPanelSize, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void publishVisualState(HomeVisualState newState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the state, or just 0 for null, which is the form the stub's
                    // flag check expects.
                    if (newState != null) { data.writeInt(1); newState.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_publishVisualState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerOverlayPanelCallback(IPCOverlayPanelCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_registerOverlayPanelCallback, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterOverlayPanelCallback(IPCOverlayPanelCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_unregisterOverlayPanelCallback, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public HomeVisualState getHomeVisualState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHomeVisualState, data, reply, 0);
                    reply.readException();
                    // When the service reports null, the reply holds only 0 and null is returned
                    // without touching CREATOR.
                    return (reply.readInt() != 0 ? HomeVisualState.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void publishNewSize(int newSize, boolean isTransient) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(newSize);
                    // Order matters because the stub reads newSize before the flag; for example,
                    // publishNewSize(300, true) writes the token, then 300, then 1.
                    data.writeInt(isTransient ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_publishNewSize, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void publishContentLifecycleState(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state);
                    mRemote.transact(Stub.TRANSACTION_publishContentLifecycleState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void publishFwpLifecycleState(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state);
                    mRemote.transact(Stub.TRANSACTION_publishFwpLifecycleState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void publishPanelCommand(PanelCommand panelCommand) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same nullable convention as publishVisualState: 1 plus the command's
                    // ordinal, or a lone 0.
                    if (panelCommand != null) { data.writeInt(1); panelCommand.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_publishPanelCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getPanelDisabledState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPanelDisabledState, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getContentLifecycleState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getContentLifecycleState, data, reply, 0);
                    reply.readException();
                    // readString returns null when the implementation wrote null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFwpLifecycleState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFwpLifecycleState, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
