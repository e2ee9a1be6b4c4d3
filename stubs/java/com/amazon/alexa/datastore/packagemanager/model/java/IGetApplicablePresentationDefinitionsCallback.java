// Stand-in for the device package-manager service's binder callback IGetApplicablePresentationDefinitionsCallback
// (com.amazon.alexa.datastore.packagemanager.model.java); in-process binder only.
package com.amazon.alexa.datastore.packagemanager.model.java;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IGetApplicablePresentationDefinitionsCallback extends IInterface {
    void onSuccess(IParcelableObject applicablePresentations);

    void onFailure(int errorCode, String errorMessage);

    /**
     * Unlike an AIDL-generated Stub, it attaches no descriptor and overrides no onTransact.
     */
    abstract class Stub extends Binder implements IGetApplicablePresentationDefinitionsCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
