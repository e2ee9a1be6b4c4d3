/*
 * Carries a single remote call, getCards, over Android Binder. A caller turns an IBinder into this
 * interface with Stub.asInterface, and when the service lives in another process the Proxy writes
 * the interface token and a string into a Parcel and sends transaction code 1. On the service
 * side, Stub.onTransact checks the token, reads the string, calls the implementation's getCards
 * and writes the list back. Proxy and Stub must write and read the same values in the same order.
 */
package com.amazon.firecard.consumer.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.firecard.CardTransport;

import java.util.List;

/**
 * Binder interface for retrieving {@link CardTransport}s from the card agent.
 */
public interface CardAgentService extends IInterface {
    /**
     * Get cards
     * @param producerId the producer id
     * @return List of {@link CardTransport}
     */
    public List<CardTransport> getCards(String producerId) throws RemoteException;

    public static abstract class Stub extends Binder implements CardAgentService {
        /**
         * The same text is registered by the constructor, written as the token by Proxy and
         * checked by onTransact, so every one of these places must match.
         */
        private static final String DESCRIPTOR = "com.amazon.firecard.consumer.contract.CardAgentService";
        static final int TRANSACTION_getCards = 1;

        public Stub() {
            // Registering itself lets queryLocalInterface in the same process return this object,
            // so asInterface skips the Proxy.
            attachInterface(this, "com.amazon.firecard.consumer.contract.CardAgentService");
        }

        public static CardAgentService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.amazon.firecard.consumer.contract.CardAgentService");
                // Example: a binder from another process gives no local interface, so it is
                // wrapped in a new Proxy.
                return (iInterface == null || !(iInterface instanceof CardAgentService)) ? new Stub.Proxy(binder) : (CardAgentService) iInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getCards:
                    data.enforceInterface("com.amazon.firecard.consumer.contract.CardAgentService");
                    List<CardTransport> cards = getCards(data.readString());
                    // The no-exception header must come before the list because Proxy calls
                    // readException before reading the list.
                    reply.writeNoException();
                    reply.writeTypedList(cards);
                    return true;
                default:
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    } else {
                        reply.writeString("com.amazon.firecard.consumer.contract.CardAgentService");
                        return true;
                    }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements CardAgentService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.amazon.firecard.consumer.contract.CardAgentService";
            }

            public List<CardTransport> getCards(String consumerPackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.firecard.consumer.contract.CardAgentService");
                    data.writeString(consumerPackageName);
                    mRemote.transact(Stub.TRANSACTION_getCards, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(CardTransport.CREATOR);
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
