/*
 * Defines the binder contract for registering and deregistering presentations and windows,
 * toggling window visibility and recording interactions, and it carries both ends of that IPC. On
 * the calling side, Stub.asInterface hands back either the local implementation or a Proxy. The
 * Proxy writes an interface token and then each call's arguments into a Parcel, and sends it with
 * a fixed transaction code. On the serving side, Stub.onTransact checks that token, reads the
 * arguments back in the same order and dispatches to the abstract method the implementer supplies.
 * Every call is sent one-way, so callers never wait for a result or receive one.
 */
package com.amazon.layoutmanager.common.apl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Interface for a service to register, unregister, and interact with APL presentations. */
public interface IAplPresentationService extends IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IAplPresentationService {
        /**
         * Interface token that every Proxy call writes first and that onTransact checks. It must
         * be identical on both sides or enforceInterface rejects the parcel, and it is also the
         * answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR =
                "com.amazon.layoutmanager.common.apl.service.IAplPresentationService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it and skip the proxy when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAplPresentationService interface, generating a proxy if
         * needed.
         */
        public static IAplPresentationService asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a Stub attached in this process; calls
            // then go straight to the object without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAplPresentationService))) {
                return ((IAplPresentationService) iin);
            }
            // Any other binder, typically one from another process, is wrapped so that each method
            // becomes a transact call.
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @SuppressWarnings("MissingDeprecated")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case must read fields in exactly the order and encoding that the matching Proxy
            // method writes them; reading out of step misaligns every later field.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    {
                        // INTERFACE_TRANSACTION is the system's descriptor query and the only case
                        // that writes to reply; the one-way calls below leave reply untouched.
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                case TRANSACTION_registerPresentation:
                    {
                        // Throws SecurityException when the parcel's interface token is not this
                        // DESCRIPTOR, so parcels meant for another interface are never dispatched.
                        data.enforceInterface(DESCRIPTOR);
                        IBinder _arg0;
                        _arg0 = data.readStrongBinder();
                        String _arg1;
                        _arg1 = data.readString();
                        PresentationDirectiveCallback _arg2;
                        // The callback arrives as a raw binder and is turned back into a
                        // PresentationDirectiveCallback; a null binder written by the proxy
                        // becomes a null callback.
                        _arg2 = PresentationDirectiveCallback.Stub.asInterface(data.readStrongBinder());
                        registerPresentation(_arg0, _arg1, _arg2);
                        return true;
                    }
                case TRANSACTION_deregisterPresentation:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        IBinder _arg0;
                        _arg0 = data.readStrongBinder();
                        String _arg1;
                        _arg1 = data.readString();
                        deregisterPresentation(_arg0, _arg1);
                        return true;
                    }
                case TRANSACTION_setVisible:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        String _arg0;
                        _arg0 = data.readString();
                        boolean _arg1;
                        // Booleans travel as ints, and any nonzero value reads as true, matching
                        // the 1 or 0 that setVisible writes.
                        _arg1 = (0 != data.readInt());
                        setVisible(_arg0, _arg1);
                        return true;
                    }
                case TRANSACTION_registerInteraction:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        String _arg0;
                        _arg0 = data.readString();
                        registerInteraction(_arg0);
                        return true;
                    }
                case TRANSACTION_registerWindow:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        Window _arg0;
                        // A leading int says whether a Window follows; 0 means the caller passed
                        // null, and nothing more is read.
                        if ((0 != data.readInt())) {
                            _arg0 = Window.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        registerWindow(_arg0);
                        return true;
                    }
                case TRANSACTION_deregisterWindow:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        String _arg0;
                        _arg0 = data.readString();
                        deregisterWindow(_arg0);
                        return true;
                    }
                default:
                    {
                        // Unknown codes go to Binder's default handling instead of being treated
                        // as a call on this interface.
                        return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        private static class Proxy implements IAplPresentationService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void registerPresentation(
                    IBinder presentationToken, String windowToken, PresentationDirectiveCallback callback)
                    throws RemoteException {
                // Parcels come from a pool and are handed back by recycle in finally, even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(presentationToken);
                    _data.writeString(windowToken);
                    // Only the callback's binder crosses the process boundary; null is written as
                    // a null binder so the server reads it back as null.
                    _data.writeStrongBinder(((callback != null) ? (callback.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply makes transact return once the data is queued,
                    // without waiting for the service or learning of its failures.
                    mRemote.transact(TRANSACTION_registerPresentation, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void deregisterPresentation(IBinder presentationToken, String windowToken)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(presentationToken);
                    _data.writeString(windowToken);
                    mRemote.transact(TRANSACTION_deregisterPresentation, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void setVisible(String windowToken, boolean visible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(windowToken);
                    // Encodes the boolean as 1 or 0 for the nonzero test in onTransact.
                    _data.writeInt(((visible) ? (1) : (0)));
                    mRemote.transact(TRANSACTION_setVisible, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void registerInteraction(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    mRemote.transact(TRANSACTION_registerInteraction, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void registerWindow(Window window) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag 1 followed by the Window's fields, or only 0 for
                    // null, mirroring the read in onTransact.
                    if ((window != null)) {
                        _data.writeInt(1);
                        window.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_registerWindow, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void deregisterWindow(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    mRemote.transact(TRANSACTION_deregisterWindow, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Transaction codes are FIRST_CALL_TRANSACTION plus 0 to 5, shared by Proxy and
         * onTransact; both processes must agree on these numbers or calls reach the wrong method.
         */
        static final int TRANSACTION_registerPresentation = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_deregisterPresentation = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_setVisible = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_registerInteraction = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_registerWindow = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_deregisterWindow = (IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /** Register a presentation with the service. */
    void registerPresentation(
            IBinder presentationToken, String windowToken, PresentationDirectiveCallback callback)
            throws RemoteException;

    /** Deregister a presentation from the service. */
    void deregisterPresentation(IBinder presentationToken, String windowToken) throws RemoteException;

    /** Set whether a window is visible. */
    void setVisible(String windowToken, boolean visible) throws RemoteException;

    /** Register an interaction. */
    void registerInteraction(String id) throws RemoteException;

    /** Register a window with the service. */
    void registerWindow(Window window) throws RemoteException;

    /** Deregister a window from the service. */
    void deregisterWindow(String id) throws RemoteException;
}
