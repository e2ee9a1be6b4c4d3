package com.amazon.alexa.uicontrollermanager.api.uistate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.alexa.uicontrollermanager.api.uistate.callback.IUIStateUpdateCallback;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.UiElements;

public interface IUIStateServer extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IUIStateServer {
        /**
         * This string is the interface token sent with every call and checked by enforceInterface,
         * so both sides must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.amazon.alexa.uicontrollermanager.api.uistate.IUIStateServer";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUIStateServer interface, generating
         * a proxy if needed.
         */
        public static IUIStateServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the stub itself is returned, so calls run directly without
            // parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUIStateServer))) {
                return ((IUIStateServer) iin);
            }
            return new IUIStateServer.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are positional, so both sides must declare the methods in this order or calls
         * reach the wrong handler.
         */
        static final int TRANSACTION_reportUIStateUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_reportAppDismissed = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_reportUIStateUpdate: {
                    // Throws SecurityException when the token written by the proxy does not match,
                    // which rejects calls meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<UiElements> _arg0;
                    // A list written as null arrives as null, not as an empty list.
                    _arg0 = data.createTypedArrayList(UiElements.CREATOR);
                    IUIStateUpdateCallback _arg1;
                    // A null binder yields a null callback, matching how the proxy writes a
                    // missing callback.
                    _arg1 = IUIStateUpdateCallback.Stub.asInterface(data.readStrongBinder());
                    this.reportUIStateUpdate(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_reportAppDismissed: {
                    data.enforceInterface(DESCRIPTOR);
                    IUIStateUpdateCallback _arg0;
                    _arg0 = IUIStateUpdateCallback.Stub.asInterface(data.readStrongBinder());
                    this.reportAppDismissed(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IUIStateServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override public IBinder asBinder() {
                return mRemote;
            }

            @Override public void reportUIStateUpdate(java.util.List<UiElements> uiElementsList, IUIStateUpdateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(uiElementsList);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // The call is one-way: there is no reply parcel and the call does not wait.
                    // Failures in the server are not thrown back here, so the outcome reaches the
                    // caller only through the callback.
                    mRemote.transact(Stub.TRANSACTION_reportUIStateUpdate, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool in every case, including when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override public void reportAppDismissed(IUIStateUpdateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_reportAppDismissed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Method to notify Alexa Framework about updates to uiElements
     *
     * @param uiElementsList list of uiElements
     * @param callback       a callBack to notify the status of UIState Update. Can be <code>null</code>.
     * @throws RemoteException to catch the case where service is killed
     */
    void reportUIStateUpdate(java.util.List<UiElements> uiElementsList, IUIStateUpdateCallback callback) throws RemoteException;

    /**
     * Method to notify Alexa Framework about dismissal of host app
     *
     * @param callback       a callBack to notify the status of UIState Update. Can be <code>null</code>.
     * @throws RemoteException to catch the case where service is killed
     */
    void reportAppDismissed(IUIStateUpdateCallback callback) throws RemoteException;
}
