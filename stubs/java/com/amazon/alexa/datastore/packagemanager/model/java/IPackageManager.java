// Stand-in for the device package-manager service's binder contract (com.amazon.alexa.datastore.packagemanager.model.java);
// in-process binder only: asInterface finds the local service object.
package com.amazon.alexa.datastore.packagemanager.model.java;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageManager extends IInterface {
    String DESCRIPTOR = "com.amazon.alexa.datastore.packagemanager.model.java.IPackageManager";

    void registerProcessDeath(IBinder clientToken, String clientId) throws RemoteException;

    void getResource(String authority, String packageId, String resourcePath, String clientId,
            IGetResourceCallback callback) throws RemoteException;

    void getState(String clientId, String packageURI, IGetStateCallback callback) throws RemoteException;

    int subscribe(String clientId, String packageURI, IStateListener listener) throws RemoteException;

    void unsubscribe(String clientId, int subscriptionId, IUnsubscribeResultCallback callback) throws RemoteException;

    void getApplicablePresentationDefinitions(String packageURI, String clientId, IParcelableObject appliesTo,
            boolean additionalDarsIncluded, IGetApplicablePresentationDefinitionsCallback callback)
            throws RemoteException;

    abstract class Stub extends Binder implements IPackageManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPackageManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPackageManager) {
                return (IPackageManager) local;
            }
            // A binder from another process throws here, while Android's AIDL-generated
            // asInterface would wrap it in a proxy that sends each call across.
            throw new IllegalArgumentException("Package manager binder of another process is not supported here");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
