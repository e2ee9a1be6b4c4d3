/*
 * Client-side Binder proxy for the display service. asInterface turns the service IBinder into an
 * IAlexaDisplayService, and each Proxy method packs its arguments into a Parcel after the
 * interface token and sends it as a one-way transaction. No method waits for a reply; an outcome
 * reaches the caller only through the IAlexaWindowInstanceUpdateCallback binder written into the
 * Parcel. AlexaDisplayClient calls asInterface when the connection is made and then calls these
 * methods with its own Binder as clientBinder.
 */
package amazon.speech.simclient.display;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAlexaDisplayService extends IInterface {

    public static abstract class Stub extends Binder implements IAlexaDisplayService {

        /**
         * Returns null for a null binder. If queryLocalInterface finds an object attached under
         * DESCRIPTOR in this process, that object is used directly; otherwise every call goes
         * through a new Proxy around the remote binder.
         */
        public static IAlexaDisplayService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IAlexaDisplayService)) {
                return (IAlexaDisplayService) iin;
            }
            return new IAlexaDisplayService.Stub.Proxy(obj);
        }

        private static class Proxy implements IAlexaDisplayService {
            private IBinder mRemote;

            Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void windowInstanceShow(final String windowInstanceId,
                    final String metadata,
                    final IAlexaWindowInstanceUpdateCallback callback,
                    final IBinder clientBinder) throws RemoteException {
                // The Parcel comes from the shared pool and is returned in the finally block, so
                // it is recycled even when transact throws RemoteException.
                final Parcel _data = Parcel.obtain();
                try {
                    // The receiving side reads values in write order, so the sequence here must
                    // stay id, metadata, callback binder, client binder.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(windowInstanceId);
                    _data.writeString(metadata);
                    // A null callback is sent as a null binder; AlexaDisplayClient passes null
                    // when its caller gave no update callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeStrongBinder(clientBinder);
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // service, so a failure on the service side never surfaces here;
                    // RemoteException still reports a dead or unreachable binder.
                    mRemote.transact(Stub.TRANSACTION_windowInstanceShow, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void windowInstanceHide(final String windowInstanceId,
                    final IAlexaWindowInstanceUpdateCallback callback,
                    final IBinder clientBinder) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(windowInstanceId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeStrongBinder(clientBinder);
                    mRemote.transact(Stub.TRANSACTION_windowInstanceHide, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void windowInstancePut(final Bundle windowInstance,
                    final IAlexaWindowInstanceUpdateCallback callback,
                    final IBinder clientBinder) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A leading int marks presence, 1 followed by the Bundle or 0 alone for null,
                    // so the reader knows whether a Bundle follows before reading the binders.
                    if (windowInstance != null) {
                        _data.writeInt(1);
                        windowInstance.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeStrongBinder(clientBinder);
                    mRemote.transact(Stub.TRANSACTION_windowInstancePut, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void windowInstanceRemove(final String windowInstanceId,
                    final IAlexaWindowInstanceUpdateCallback callback,
                    final IBinder clientBinder) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(windowInstanceId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeStrongBinder(clientBinder);
                    mRemote.transact(Stub.TRANSACTION_windowInstanceRemove, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void windowInstanceRegisterInteraction(final String windowInstanceId,
                    final IAlexaWindowInstanceUpdateCallback callback,
                    final IBinder clientBinder) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(windowInstanceId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeStrongBinder(clientBinder);
                    mRemote.transact(Stub.TRANSACTION_windowInstanceRegisterInteraction, _data,
                            null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Written as the interface token at the start of every transaction, so it must match the
         * descriptor the service expects.
         */
        private static final String DESCRIPTOR =
                "amazon.speech.simclient.display.IAlexaDisplayService";

        /**
         * Each code names a method at the receiving end and must equal the code the service
         * dispatches on; renumbering one sends calls to the wrong method with no local error.
         */
        static final int TRANSACTION_windowInstanceShow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_windowInstanceHide = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_windowInstancePut = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_windowInstanceRemove = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_windowInstanceRegisterInteraction = IBinder.FIRST_CALL_TRANSACTION + 8;
    }

    /**
     * Each of these methods only sends a request; a result arrives later through
     * callback.onResult, and only if a callback was given. clientBinder is the single Binder an
     * AlexaDisplayClient creates, the same object for every call from that instance.
     */
    void windowInstanceShow(String windowInstanceId, String metadata,
            IAlexaWindowInstanceUpdateCallback callback, IBinder clientBinder) throws RemoteException;

    void windowInstanceHide(String windowInstanceId, IAlexaWindowInstanceUpdateCallback callback,
            IBinder clientBinder) throws RemoteException;

    void windowInstancePut(Bundle window, IAlexaWindowInstanceUpdateCallback callback,
            IBinder clientBinder) throws RemoteException;

    void windowInstanceRemove(String windowInstanceId, IAlexaWindowInstanceUpdateCallback callback,
            IBinder clientBinder) throws RemoteException;

    void windowInstanceRegisterInteraction(String windowInstanceId,
            IAlexaWindowInstanceUpdateCallback callback, IBinder clientBinder) throws RemoteException;
}
