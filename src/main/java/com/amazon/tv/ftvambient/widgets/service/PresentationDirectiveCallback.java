/*
 * Carries directive intents from the service back to a registered presentation, with the same
 * Stub/Proxy split as IPresentationService. Its one method is one-way: the proxy sends with
 * FLAG_ONEWAY and no reply parcel, so the sender does not wait, and anything the receiver throws
 * is not reported back. The Intent travels behind an int flag that marks whether it is null.
 */
package com.amazon.tv.ftvambient.widgets.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which {@link IPresentationService} hands a directive to the presentation that
 * registered it (the binder form of the AIDL interface).
 */
public interface PresentationDirectiveCallback extends IInterface {

    void onDirectiveIntent(Intent directive) throws RemoteException;

    abstract class Stub extends Binder implements PresentationDirectiveCallback {
        private static final String DESCRIPTOR = PresentationDirectiveCallback.class.getName();
        /**
         * This is the only transaction code, so every other code falls through to Binder.
         */
        static final int TRANSACTION_onDirectiveIntent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PresentationDirectiveCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PresentationDirectiveCallback) {
                return (PresentationDirectiveCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onDirectiveIntent) {
                data.enforceInterface(DESCRIPTOR);
                // A 0 flag means the sender passed a null intent.
                Intent directive = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                onDirectiveIntent(directive);
                // No reply is written because the call is one-way.
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PresentationDirectiveCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDirectiveIntent(Intent directive) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (directive != null) {
                        data.writeInt(1);
                        directive.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver.
                    remote.transact(TRANSACTION_onDirectiveIntent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only the data parcel exists to recycle, since a one-way call has no reply.
                    data.recycle();
                }
            }
        }
    }
}
