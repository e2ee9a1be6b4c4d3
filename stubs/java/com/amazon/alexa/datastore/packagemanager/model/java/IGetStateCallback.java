// Stand-in for the device package-manager service's binder callback IGetStateCallback
// (com.amazon.alexa.datastore.packagemanager.model.java); in-process binder only.
package com.amazon.alexa.datastore.packagemanager.model.java;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IGetStateCallback extends IInterface {
    void onSuccess(IParcelableObject parcelableObject);

    void onFailure(int errorCode, String errorMessage);

    abstract class Stub extends Binder implements IGetStateCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
