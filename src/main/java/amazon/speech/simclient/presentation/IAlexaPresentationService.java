/*
 * Defines the presentation service calls and the client-side marshalling for them.
 * Stub.asInterface turns a bound IBinder into an IAlexaPresentationService. It returns the local
 * object when the binder lives in this process, and otherwise wraps the binder in Proxy. Proxy
 * writes each call's arguments into a pooled Parcel in a fixed order and sends it as a one-way
 * transaction: code 1 for putPresentation and code 2 for removePresentation. The receiving side
 * must read the fields in the same order.
 */
package amazon.speech.simclient.presentation;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Presentation service interface. The callback MUST be executed in an one way manner.
 */
public interface IAlexaPresentationService extends IInterface {
    /**
     * AlexaPresentationClient uses this permission both when binding and when checking that the
     * service exists.
     */
    static final String ALEXA_PRESENTATION_PERMISSION = "amazon.speech.permission.ALEXA_PRESENTATION";

    void putPresentation(final Bundle presentation, final IAlexaPresentationCallback cb,
                         final IBinder callerBinder) throws RemoteException;

    void removePresentation(final String presentationUri, final IAlexaPresentationCallback cb,
                            final IBinder callerBinder) throws RemoteException;

    public static abstract class Stub extends Binder implements IAlexaPresentationService {

        /**
         * A null binder yields null rather than a proxy.
         */
        public static IAlexaPresentationService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                final IInterface iface = obj.queryLocalInterface("amazon.speech.simclient.presentation.IAlexaPresentationService");
                // The instanceof check guards against a local object registered under the same
                // descriptor but of another type; in that case the binder is wrapped in a Proxy.
                return (iface != null && iface instanceof IAlexaPresentationService)
                        ? (IAlexaPresentationService)iface
                        : new Proxy(obj);
            }
        }

        private static class Proxy implements IAlexaPresentationService {
            private IBinder mRemote;

            Proxy (IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void putPresentation(final Bundle presentation, final IAlexaPresentationCallback cb,
                                        final IBinder callerBinder)
                    throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("amazon.speech.simclient.presentation.IAlexaPresentationService");
                    // A leading int of 1 or 0 tells the reader whether a Bundle follows, so a null
                    // presentation is sent as just 0 with no body.
                    if (presentation != null) {
                        data.writeInt(1);
                        presentation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which is what the client passes
                    // when the caller gave no OnPresentationCallback.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // AlexaPresentationClient passes the same Binder instance for every call it
                    // makes.
                    data.writeStrongBinder(callerBinder);
                    // Code 1 is putPresentation. The call is one-way, so there is no reply parcel,
                    // the call returns without waiting, and server-side errors never come back
                    // here.
                    this.mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void removePresentation(final String presentationUri, final IAlexaPresentationCallback cb,
                                           final IBinder callerBinder)
                    throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("amazon.speech.simclient.presentation.IAlexaPresentationService");
                    // The URI has no presence flag, because writeString encodes null itself.
                    data.writeString(presentationUri);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    data.writeStrongBinder(callerBinder);
                    // Code 2 is removePresentation and is one-way like code 1.
                    this.mRemote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
