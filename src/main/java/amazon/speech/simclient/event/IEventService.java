/*
 * Declares the Binder interface the event client calls, together with the Stub and Proxy pair that
 * carries sendEvent across processes. Proxy writes the interface token, the metadata Bundle, the
 * payload string and the callback binder, then sends a one-way transaction. On the receiving side,
 * Stub.onTransact checks the token, reads the same three values in that order and calls the
 * abstract sendEvent.
 */
package amazon.speech.simclient.event;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the voice service's event API: one-way sendEvent(metadata bundle, JSON payload,
 * callback).
 */
public interface IEventService extends IInterface {

    /**
     * Permission that EventClient binds and checks availability with.
     */
    String SEND_EVENT_PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    public static abstract class Stub extends Binder implements IEventService {

        private static final String DESCRIPTOR = "amazon.speech.simclient.event.IEventService";

        static final int TRANSACTION_sendEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process returns the Stub itself; any other
         * binder is wrapped in a Proxy.
         */
        public static IEventService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEventService) {
                return (IEventService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_sendEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // readBundle is given this class's loader so that values in the bundle, such
                    // as the serialized endpoint, can be unmarshalled.
                    Bundle metadata = data.readBundle(getClass().getClassLoader());
                    String payload = data.readString();
                    // A callback sent as a null binder arrives as null.
                    IEventStatusCallback callback = IEventStatusCallback.Stub.asInterface(data.readStrongBinder());
                    this.sendEvent(metadata, payload, callback);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEventService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void sendEvent(Bundle metadata, String payload, IEventStatusCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeBundle(metadata);
                    data.writeString(payload);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way with a null reply: the client does not wait, and the result arrives
                    // only through the callback.
                    mRemote.transact(TRANSACTION_sendEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void sendEvent(Bundle metadata, String payload, IEventStatusCallback callback) throws RemoteException;
}
