/*
 * Declares a one-way binder callback through which a service hands an Intent for a presentation
 * directive back to the client that registered it. A Stub serves the receiving side and a Proxy
 * serves the sending side. The Proxy writes the interface token, a presence flag and the Intent,
 * then sends a single transaction. Stub.onTransact checks the token, rebuilds the Intent or null
 * and calls onDirectiveIntent on the implementation.
 */
package com.amazon.layoutmanager.common.apl.service;

import android.content.Intent;

/** Binder callback that delivers intents for presentation directives. */
public interface PresentationDirectiveCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends android.os.Binder implements PresentationDirectiveCallback {
        private static final java.lang.String DESCRIPTOR =
                "com.amazon.layoutmanager.common.apl.service.PresentationDirectiveCallback";

        /** Construct a stub and attach it to the interface. */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly when the
            // binder is local.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an PresentationDirectiveCallback interface, generating a proxy if
         * needed.
         */
        public static PresentationDirectiveCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A Stub in the same process is returned as is; any other binder is wrapped in a
            // Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PresentationDirectiveCallback))) {
                return ((PresentationDirectiveCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @SuppressWarnings("MissingDeprecated")
        public boolean onTransact(
                int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    {
                        // Answers the descriptor query; this is the only case that writes to
                        // reply.
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                case TRANSACTION_onDirectiveIntent:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        Intent _arg0;
                        // Flag 0 means the sender passed a null Intent, so nothing more is read
                        // from the parcel.
                        if ((0 != data.readInt())) {
                            _arg0 = Intent.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        onDirectiveIntent(_arg0);
                        return true;
                    }
                default:
                    {
                        // Codes other than the descriptor query and the single directive call are
                        // left to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        private static class Proxy implements PresentationDirectiveCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onDirectiveIntent(Intent aplIntent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Intent's fields, or only 0 for null, in the layout
                    // that onTransact reads.
                    if ((aplIntent != null)) {
                        _data.writeInt(1);
                        aplIntent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way with no reply parcel: the caller is not blocked by the receiver and
                    // gets no result back.
                    mRemote.transact(TRANSACTION_onDirectiveIntent, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * The only transaction code, and it must match on both sides of the binder.
         */
        static final int TRANSACTION_onDirectiveIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /** Delivers an intent for a presentation directive. */
    void onDirectiveIntent(Intent aplIntent) throws android.os.RemoteException;
}
