/*
 * Binder callback that carries one event result back to the client as a string holding the name of
 * an EventResult constant. A remote holder of this callback uses Proxy, which writes the name and
 * sends it one-way. In the client, the Stub created by EventClient receives the name through
 * onTransact and maps it to the enum. Sending a string rather than the enum lets the receiver map
 * names it does not know to UNSUPPORTED_RESULT.
 */
package amazon.speech.simclient.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the event service answers with the name of an {@link EventResult}.
 */
public interface IEventStatusCallback extends IInterface {

    public static abstract class Stub extends Binder implements IEventStatusCallback {

        private static final String DESCRIPTOR = "amazon.speech.simclient.event.IEventStatusCallback";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process returns the Stub; any other binder is
         * wrapped in a Proxy.
         */
        public static IEventStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEventStatusCallback) {
                return (IEventStatusCallback) iin;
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
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single string may be null; EventClient's Stub maps that to
                    // UNSUPPORTED_RESULT.
                    this.onResult(data.readString());
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEventStatusCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String resultName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(resultName);
                    // One-way, so the sender returns at once and does not wait for the client's
                    // handler to run.
                    mRemote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onResult(String resultName) throws RemoteException;
}
