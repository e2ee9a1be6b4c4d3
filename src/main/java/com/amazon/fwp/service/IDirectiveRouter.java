/*
 * Defines a Binder interface for registering and unregistering a directive callback under a string
 * key, following the AIDL stub and proxy pattern. Callers pass a binder to Stub.asInterface and
 * get either the same-process implementation or a Proxy. The Proxy packs each call into a Parcel
 * (interface token, then the string, then the callback binder for register) and sends it under a
 * transaction code. On the service side, Stub.onTransact checks the token, reads the arguments in
 * the same order and invokes the implementation. Codes, descriptor and argument order must stay
 * identical on both sides.
 */
package com.amazon.fwp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.fwp.service.callback.IPCDirectiveCallback;

public interface IDirectiveRouter extends IInterface {

    void register(String dop, IPCDirectiveCallback callback) throws android.os.RemoteException;

    void unregister(String dop) throws android.os.RemoteException;

    abstract class Stub extends Binder implements IDirectiveRouter {
        /**
         * Proxy writes this token and onTransact enforces it. The constructor repeats the same
         * literal, so a change must be made in both places.
         */
        private static final String DESCRIPTOR = "com.amazon.fwp.service.IDirectiveRouter";
        /**
         * These codes are the wire contract with remote callers. Renumbering them breaks clients
         * built against the old values.
         */
        static final int TRANSACTION_register = 1;
        static final int TRANSACTION_unregister = 2;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // same-process callers bypass parceling.
            attachInterface(this, "com.amazon.fwp.service.IDirectiveRouter");
        }

        public static IDirectiveRouter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface binder1 = binder.queryLocalInterface(DESCRIPTOR);
            if (binder1 != null && binder1 instanceof IDirectiveRouter) {
                return (IDirectiveRouter) binder1;
            }
            // Only a remote binder, or one whose local interface has a different type, gets
            // wrapped in a Proxy.
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // This answers a descriptor query from the framework without invoking any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match, so mismatched clients never reach register.
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the binder because Proxy.register writes them in
                    // that order.
                    register(data.readString(), IPCDirectiveCallback.Stub.asInterface(data.readStrongBinder()));
                    // This marks success in the reply, which the caller's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    unregister(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDirectiveRouter {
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

            @Override
            public void register(String dop, IPCDirectiveCallback callback) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dop);
                    // A null callback is sent as a null binder rather than failing on the client
                    // side.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Flags 0 makes this a blocking call that waits for the reply to fill.
                    mRemote.transact(Stub.TRANSACTION_register, data, reply, 0);
                    // This rethrows on the client any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both pooled Parcels even when transact throws
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregister(String dop) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dop);
                    mRemote.transact(Stub.TRANSACTION_unregister, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
