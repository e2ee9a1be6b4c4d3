/*
 * Carries the string result of an asynchronous add or remove of device context back to the caller,
 * possibly across processes. Stub is the receiving side: it registers itself under its descriptor,
 * and onTransact unpacks each incoming call into onFinished. Proxy is the sending side: it writes
 * the descriptor token and the string into a parcel and sends them one-way. The caller does not
 * wait for the callback to run and gets no reply.
 */
package amazon.speech.simclient.context;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A callback when an async call to add or remove a device is completed
 */
public interface IDeviceContextModificationCallback extends IInterface {

    public static abstract class Stub extends Binder
        implements IDeviceContextModificationCallback {

        private static final String DESCRIPTOR = "amazon.speech.simclient.context.IDeviceContextModificationCallback";

        /**
         * Proxy and onTransact must agree on this code, or calls arrive as an unknown transaction.
         */
        static final int TRANSACTION_onFinished = 1;

        public Stub () {
            // Attaching lets queryLocalInterface in asInterface find this object, so a caller in
            // the same process calls onFinished directly with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of another process has no local interface; its result goes back to it as a
         * one-way transaction through a Proxy.
         */
        public static IDeviceContextModificationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeviceContextModificationCallback) {
                return (IDeviceContextModificationCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_onFinished: {
                    // Reads must match the order Proxy writes them: first the interface token,
                    // checked here against the descriptor, then the result string.
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    this.onFinished(result);
                    return true;
                }
                // Answers a query for the interface name with the descriptor.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Other codes go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDeviceContextModificationCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFinished(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // The reply is null because FLAG_ONEWAY returns without waiting for onFinished
                    // to run on the other side.
                    mRemote.transact(TRANSACTION_onFinished, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Called when the operation is complete
     * @param result result of the operation
     */
    void onFinished(String result) throws RemoteException;
}
