package amazon.speech.simclient.devicestate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the device state service uses to return a status name and an exemption result.
 */
public interface IBooleanCallback extends IInterface {
    public static abstract class Stub extends Binder implements IBooleanCallback {

        private static final java.lang.String DESCRIPTOR = "amazon.speech.simclient.devicestate.IBooleanCallback";

        /**
         * Must match the code the service sends. For this interface it is FIRST_CALL_TRANSACTION,
         * that is 1.
         */
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            Stub.this.attachInterface(Stub.this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return Stub.this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order is fixed: the string, then the int. No reply is written.
                    java.lang.String _arg0 = data.readString();
                    // Booleans travel as an int, and any nonzero value reads as true.
                    boolean _arg1 = (0 != data.readInt());
                    this.onResult(_arg0, _arg1);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * Will be called with result of the API call
     * @param callbackResult the status code as a result of the API call
     * @param result the exemption result
     */
    abstract void onResult(String callbackResult, boolean result) throws RemoteException;
}
