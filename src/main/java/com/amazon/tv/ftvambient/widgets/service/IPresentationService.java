/*
 * Carries the presentation service's calls across a binder. Stub is the receiving side: onTransact
 * reads each call's arguments from the parcel in a fixed order and calls the matching method.
 * Proxy is the calling side: it writes the same arguments in the same order, so each Proxy writer
 * must match its onTransact case field for field. asInterface hands back the object itself when
 * the binder lives in this process, and a Proxy otherwise. Every call waits for the reply, so an
 * exception the service writes back is rethrown in the caller by readException.
 */
package com.amazon.tv.ftvambient.widgets.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The presentation service's interface to its widget clients (the binder form of the AIDL
 * interface).
 */
public interface IPresentationService extends IInterface {

    void registerPresentation(IBinder token, String presentationUri, PresentationDirectiveCallback callback)
            throws RemoteException;

    void deregisterPresentation(IBinder token, String presentationUri) throws RemoteException;

    void registerWindow(Window window) throws RemoteException;

    void deregisterWindow(String presentationUri) throws RemoteException;

    void setVisible(String presentationUri, boolean visible) throws RemoteException;

    void registerInteraction(String presentationUri) throws RemoteException;

    void cleanup() throws RemoteException;

    abstract class Stub extends Binder implements IPresentationService {
        /**
         * Both sides must use the same descriptor. The proxy writes it as the interface token, and
         * enforceInterface checks it on arrival.
         */
        private static final String DESCRIPTOR = IPresentationService.class.getName();
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION; setVisible, for example, is
         * FIRST_CALL_TRANSACTION + 4. Proxy and Stub must agree on every number, or a call lands
         * on the wrong method.
         */
        static final int TRANSACTION_registerPresentation = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_deregisterPresentation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerWindow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_deregisterWindow = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setVisible = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerInteraction = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_cleanup = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registering the descriptor makes queryLocalInterface return this object to callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPresentationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the service is called directly, with no parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPresentationService) {
                return (IPresentationService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerPresentation: {
                    // enforceInterface throws a SecurityException when the parcel's interface
                    // token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    String presentationUri = data.readString();
                    registerPresentation(token, presentationUri,
                            PresentationDirectiveCallback.Stub.asInterface(data.readStrongBinder()));
                    // Writing "no exception" lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deregisterPresentation: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    deregisterPresentation(token, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a window follows: 0 means null, and anything
                    // else means a Window parcel comes next.
                    registerWindow(data.readInt() != 0 ? Window.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deregisterWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    deregisterWindow(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVisible: {
                    data.enforceInterface(DESCRIPTOR);
                    String presentationUri = data.readString();
                    // The boolean travels as an int, and any nonzero value reads as true.
                    setVisible(presentationUri, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerInteraction: {
                    data.enforceInterface(DESCRIPTOR);
                    registerInteraction(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cleanup: {
                    data.enforceInterface(DESCRIPTOR);
                    cleanup();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here, the system's own included, are left to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPresentationService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private interface Writer {
                void write(Parcel data);
            }

            /**
             * This is the shared path of every proxy call: write the token, then the arguments,
             * make a blocking transact, then rethrow any reported exception. Both parcels are
             * recycled even when transact or readException throws.
             */
            private void call(int code, Writer writer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writer.write(data);
                    // Flags of 0 make the call synchronous, so it blocks until the service's
                    // method returns.
                    remote.transact(code, data, reply, 0);
                    // This throws the exception the service wrote into the reply, if there is one.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerPresentation(IBinder token, String presentationUri,
                    PresentationDirectiveCallback callback) throws RemoteException {
                call(TRANSACTION_registerPresentation, data -> {
                    data.writeStrongBinder(token);
                    data.writeString(presentationUri);
                    // A null callback goes out as a null binder, which the Stub reads back as a
                    // null callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                });
            }

            @Override
            public void deregisterPresentation(IBinder token, String presentationUri) throws RemoteException {
                call(TRANSACTION_deregisterPresentation, data -> {
                    data.writeStrongBinder(token);
                    data.writeString(presentationUri);
                });
            }

            @Override
            public void registerWindow(Window window) throws RemoteException {
                call(TRANSACTION_registerWindow, data -> {
                    if (window != null) {
                        // The 1 marks that a window parcel follows, matching the flag the Stub
                        // reads.
                        data.writeInt(1);
                        window.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                });
            }

            @Override
            public void deregisterWindow(String presentationUri) throws RemoteException {
                call(TRANSACTION_deregisterWindow, data -> data.writeString(presentationUri));
            }

            @Override
            public void setVisible(String presentationUri, boolean visible) throws RemoteException {
                call(TRANSACTION_setVisible, data -> {
                    data.writeString(presentationUri);
                    data.writeInt(visible ? 1 : 0);
                });
            }

            @Override
            public void registerInteraction(String presentationUri) throws RemoteException {
                call(TRANSACTION_registerInteraction, data -> data.writeString(presentationUri));
            }

            @Override
            public void cleanup() throws RemoteException {
                // No arguments are written; only the interface token is sent.
                call(TRANSACTION_cleanup, data -> { });
            }
        }
    }
}
