/*
 * Defines a one-way binder callback that reports a UIStateUpdateResult back to the caller. A
 * process holding a remote callback calls onReported on the Proxy. The Proxy writes the interface
 * token, a presence flag and the result into a parcel and sends it with FLAG_ONEWAY. In the
 * receiving process, Stub.onTransact checks the token, rebuilds the result and calls the local
 * onReported implementation. asInterface chooses between the local object and a new Proxy, so
 * callers in the same process skip parceling.
 */
package com.amazon.alexa.uicontrollermanager.api.uistate.callback;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.UIStateUpdateResult;

public interface IUIStateUpdateCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IUIStateUpdateCallback {
        private static final String DESCRIPTOR = "com.amazon.alexa.uicontrollermanager.api.uistate.callback.IUIStateUpdateCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUIStateUpdateCallback interface, generating
         * a proxy if needed.
         */
        public static IUIStateUpdateCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of the right type is returned as is; otherwise the binder comes from
            // another process and is wrapped in a Proxy.
            if (((iin != null) && (iin instanceof IUIStateUpdateCallback))) {
                return ((IUIStateUpdateCallback) iin);
            }
            return new IUIStateUpdateCallback.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy and onTransact must agree on this transaction code.
         */
        static final int TRANSACTION_onReported = (IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, so a remote caller can check which
                // interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReported: {
                    data.enforceInterface(DESCRIPTOR);
                    UIStateUpdateResult _arg0;
                    // Reads the presence flag written by Proxy.onReported: 0 means a null result,
                    // and any other value means the enum's ordinal follows.
                    if ((0 != data.readInt())) {
                        _arg0 = UIStateUpdateResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReported(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IUIStateUpdateCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override public IBinder asBinder() {
                return mRemote;
            }

            @Override public void onReported(UIStateUpdateResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so the reply parcel is
                    // null and nothing comes back.
                    mRemote.transact(Stub.TRANSACTION_onReported, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the pooled parcel even when transact throws RemoteException.
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Callback notifying of status of UIState related updates.
     *
     * @param result returns status of reportUIStateUpdate, reportAppDismissed
     * @throws RemoteException incase the service dies
     */
    void onReported(UIStateUpdateResult result) throws RemoteException;
}
