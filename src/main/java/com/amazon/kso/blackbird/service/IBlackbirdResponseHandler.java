/*
 * Binder interface for delivering a request ID and the ads answering it to another process. Stub
 * receives a transaction, rebuilds the ad list and calls updateAds on its subclass; Proxy, used by
 * the sending side, writes the same fields into a parcel and transacts. asInterface returns the
 * local object when both sides share a process and a proxy otherwise. Each side must write and
 * read the token, request ID and ad list in exactly that order.
 */
package com.amazon.kso.blackbird.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;

import java.util.List;

public interface IBlackbirdResponseHandler extends IInterface {
    /**
     * Enables clients to handle the ads received by blackbird
     */
    void updateAds(String requestID, List<BlackbirdAd> ads) throws RemoteException;

    abstract class Stub extends Binder implements IBlackbirdResponseHandler {

        /**
         * Token checked by enforceInterface; the proxy writes it first so the receiver can reject
         * foreign data.
         */
        private static final String DESCRIPTOR = "com.amazon.kso.blackbird.service.IBlackbirdResponseHandler";

        static final int TRANSACTION_updateAds = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            // Lets queryLocalInterface return this object directly for callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBlackbirdResponseHandler asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers skip parcelling entirely; the list they pass is the list the
            // handler gets.
            if (((iin != null) && (iin instanceof IBlackbirdResponseHandler))) {
                return ((IBlackbirdResponseHandler) iin);
            }
            return new IBlackbirdResponseHandler.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case (TRANSACTION_updateAds): {
                    // Fails before reading any field if the leading token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String requestID = data.readString();
                    // Rebuilds each ad with BlackbirdAd.CREATOR; a list written as null comes back
                    // as null.
                    java.util.List<BlackbirdAd> ads = data.createTypedArrayList(BlackbirdAd.CREATOR);
                    this.updateAds(requestID, ads);
                    // Signals success so the proxy's readException returns without throwing.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBlackbirdResponseHandler {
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


            @Override
            public void updateAds(String requestID, List<BlackbirdAd> ads) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestID);
                    // Writes the list size followed by each ad via its own writeToParcel, matching
                    // the read in onTransact.
                    data.writeTypedList(ads);
                    // Blocking two-way call; readException then rethrows any exception the remote
                    // handler reported.
                    mRemote.transact(Stub.TRANSACTION_updateAds, data, reply, 0);
                    reply.readException();
                } finally {
                    // Pooled parcels are recycled in finally so a failed transact does not leak
                    // them.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
