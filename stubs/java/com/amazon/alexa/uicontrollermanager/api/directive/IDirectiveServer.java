// Stand-in for the UI-controller service's directive binder contract
// (com.amazon.alexa.uicontrollermanager.api.directive.IDirectiveServer); in-process binder only.
package com.amazon.alexa.uicontrollermanager.api.directive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.amazon.alexa.uicontrollermanager.api.directive.model.ErrorType;

import java.util.Map;

public interface IDirectiveServer extends IInterface {
    String DESCRIPTOR = "com.amazon.alexa.uicontrollermanager.api.directive.IDirectiveServer";

    void acknowledgeDirective(String directiveId, Map<String, String> payload) throws RemoteException;

    void cancelDirectiveSequence(String directiveId) throws RemoteException;

    void reportError(ErrorType errorType, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IDirectiveServer {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDirectiveServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDirectiveServer) {
                return (IDirectiveServer) local;
            }
            // An AIDL-generated asInterface wraps a binder of another process in a proxy, but this
            // stub throws, so only an in-process server works.
            throw new IllegalArgumentException("Directive server binder of another process is not supported here");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
