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

    /**
     * Receiving side of the callback. Subclasses implement onFinished.
     */
    public static abstract class Stub extends Binder
        implements IDeviceContextModificationCallback {

        private static final String DESCRIPTOR = "amazon.speech.simclient.context.IDeviceContextModificationCallback";

        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, and the sending side must use the same code.
         */
        static final int TRANSACTION_onFinished = 1;

        public Stub () {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_onFinished: {
                    // Throws if the parcel was not written with this DESCRIPTOR as its interface
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    // The caller must write exactly one string after the token. Nothing is written
                    // to reply.
                    String result = data.readString();
                    this.onFinished(result);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Called when the operation is complete
     * @param result result of the operation
     */
    void onFinished(String result) throws RemoteException;
}
