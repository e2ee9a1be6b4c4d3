/*
 * Defines a one-way binder callback that carries an event id, a result code and an optional
 * processed entry across processes. On the calling side, Proxy packs the arguments into a parcel
 * and sends them without waiting for a reply. On the receiving side, Stub checks the interface
 * token, unpacks the arguments in the same order and passes them to onEventProcessed. asInterface
 * returns the object itself when it lives in this process and wraps it in a Proxy otherwise. The
 * parcel holds, in order, the event id, the result, a presence flag and then the entry's own
 * parcel form, so Proxy and Stub must change together.
 */
package com.amazon.timesequencebuilder.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the {@link ITimeSequenceBuilderServer} that is invoked once a submitted
 * {@link TimeSequenceEntry} has been processed.
 */
public interface IEntryProcessedCallback extends IInterface {
    /**
     * Called when the entry submitted through
     * {@link ITimeSequenceBuilderServer#submitEntry(int, IEntryProcessedCallback, TimeSequenceEntry)}
     * has been processed.
     * @param eventId The original request id.
     * @param result The success or error result.
     * @param updatedEntry The processed entry.
     * @throws RemoteException
     */
    void onEventProcessed(int eventId, int result, TimeSequenceEntry updatedEntry) throws RemoteException;

    abstract class Stub extends Binder implements IEntryProcessedCallback {
        /**
         * Proxy writes this interface token and enforceInterface checks it, so both sides must use
         * exactly the same string.
         */
        private static final String DESCRIPTOR = "com.amazon.timesequencebuilder.api.IEntryProcessedCallback";
        static final int TRANSACTION_onEventProcessed = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Create a new stub instance.
         */
        public Stub() {
            // Registering the stub here lets queryLocalInterface return the stub itself, so
            // asInterface skips the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEntryProcessedCallback
         * interface, generating a proxy if needed.
         */
        public static IEntryProcessedCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface yields an object only for a binder in this process; a remote
            // binder gets a null here and is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEntryProcessedCallback))) {
                return ((IEntryProcessedCallback) iin);
            }
            return new IEntryProcessedCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onEventProcessed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    TimeSequenceEntry _arg2;
                    // A 0 flag means the sender passed null; any other value means an entry
                    // follows, matching the 1/0 that Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg2 = TimeSequenceEntry.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // No reply is written, because the call is one-way.
                    this.onEventProcessed(_arg0, _arg1, _arg2);
                    return true;
                }
                // INTERFACE_TRANSACTION is a descriptor query, answered with the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IEntryProcessedCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEventProcessed(int eventId, int result, TimeSequenceEntry updatedEntry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventId);
                    _data.writeInt(result);
                    if (updatedEntry != null) {
                        _data.writeInt(1);
                        updatedEntry.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so no
                    // reply parcel is needed and an exception thrown by the remote
                    // onEventProcessed is not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onEventProcessed, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
