/*
 * Binder stub through which the display service reports one result per request: the client
 * subclasses Stub, its binder is written into each request Parcel, and incoming onResult
 * transactions are unpacked and passed to onResult.
 */
package amazon.speech.simclient.display;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAlexaWindowInstanceUpdateCallback extends IInterface {
    
    public static abstract class Stub extends Binder implements IAlexaWindowInstanceUpdateCallback {

        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface return this object in-process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, 
                final int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onResult:
                data.enforceInterface(DESCRIPTOR);
                // Runs on a binder thread; AlexaDisplayClient maps the name with valueOf, falls
                // back to UNSUPPORTED_RESULT, then posts it to its handler.
                this.onResult(data.readString());
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final String DESCRIPTOR = 
                "amazon.speech.simclient.display.IAlexaWindowInstanceUpdateCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION+0;
    }

    void onResult(String result) throws RemoteException;
}
