// Stand-in for the device package-manager service's binder callback IUnsubscribeResultCallback
// (com.amazon.alexa.datastore.packagemanager.model.java); in-process binder only.
package com.amazon.alexa.datastore.packagemanager.model.java;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IUnsubscribeResultCallback extends IInterface {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);

    abstract class Stub extends Binder implements IUnsubscribeResultCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
