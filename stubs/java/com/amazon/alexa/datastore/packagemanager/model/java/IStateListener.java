// Stand-in for the device package-manager service's package-state listener (com.amazon.alexa.datastore.packagemanager.model.java);
// in-process binder only.
package com.amazon.alexa.datastore.packagemanager.model.java;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IStateListener extends IInterface {
    void onInstallStart(String packageURI, int traceId);

    void onInstallSuccess(String packageURI, int traceId);

    void onInstallFailure(String packageURI, int traceId);

    void onRemoved(String packageURI, int traceId);

    void onFailure(int errorCode, String errorMessage);

    /**
     * Unlike an AIDL-generated Stub, it attaches no descriptor and overrides no onTransact.
     */
    abstract class Stub extends Binder implements IStateListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
