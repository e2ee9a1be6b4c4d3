/*
 * Defines the cross-process call that hands the device state service an identifier, a list of
 * AlexaEntity objects and an IBooleanCallback. asInterface returns the local implementation when
 * the binder lives in this process, and otherwise wraps the binder in a Proxy. Proxy writes the
 * arguments into a parcel in a fixed order and sends them one-way. The outcome arrives later
 * through the callback, not as a return value.
 */
package amazon.speech.simclient.devicestate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Contract between this library and the device context service
 */
public interface ISimClientDeviceStateServer extends IInterface {

    public static abstract class Stub extends Binder implements ISimClientDeviceStateServer {

        private static final String DESCRIPTOR = "amazon.speech.simclient.devicestate.ISimClientDeviceStateServer";

        /**
         * The code is FIRST_CALL_TRANSACTION + 1, so the service must handle that same number for
         * this call.
         */
        static final int TRANSACTION_submitCloudTrafficBlockConfigOverride = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static ISimClientDeviceStateServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISimClientDeviceStateServer))) {
                return ((ISimClientDeviceStateServer) iin);
            }
            return new Proxy(obj);
        }

        private static class Proxy implements ISimClientDeviceStateServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void submitCloudTrafficBlockConfigOverride(String identifier, List<AlexaEntity> allowList, IBooleanCallback exemptionCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(identifier);
                    // Writes the count, then each entity through its writeToParcel, which packs
                    // the namespace, name and entity type into a Bundle.
                    data.writeTypedList(allowList);
                    // The callback travels as its binder, so the service can call onResult back
                    // into this process. Null is written when no callback is given.
                    data.writeStrongBinder((((exemptionCallback != null)) ? (exemptionCallback.asBinder()) : (null)));
                    // One-way, with no reply parcel; any failure on the service side reaches the
                    // client only through the callback.
                    mRemote.transact(Stub.TRANSACTION_submitCloudTrafficBlockConfigOverride, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }

    }

    public void submitCloudTrafficBlockConfigOverride(String identifier, List<AlexaEntity> allowList,
            IBooleanCallback exemptionCallback) throws RemoteException;
}
