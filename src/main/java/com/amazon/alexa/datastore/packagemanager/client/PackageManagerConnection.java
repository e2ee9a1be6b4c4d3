/*
 * Connection callbacks for the package manager service that keep the owning
 * PackageManagerServiceClient in step with the binding. On connect, the binder is wrapped as an
 * IPackageManager and stored on the client. The client process is then registered for death
 * notification, and finally the client is told it is connected through a task given to
 * ThreadPoolHelper. On disconnect, the client unbinds first and the disconnection is then reported
 * the same way.
 */
package com.amazon.alexa.datastore.packagemanager.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.datastore.packagemanager.client.utils.ThreadPoolHelper;
import com.amazon.alexa.datastore.packagemanager.model.java.IPackageManager;

public class PackageManagerConnection implements ServiceConnection {
    private static final String TAG = PackageManagerConnection.class.getName();
    private final PackageManagerServiceClient mDSPMServiceClient;

    public PackageManagerConnection(PackageManagerServiceClient dataStorePackageManagerServiceClient) {
        mDSPMServiceClient = dataStorePackageManagerServiceClient;
    }

    @Override
    public void onServiceConnected(final ComponentName name, IBinder binder){
        IPackageManager dataStorePackageManager =  getPackageManager(binder);
        // Stored before the connected task is queued, so code reacting to the connect event can
        // already fetch the service instance.
        mDSPMServiceClient.setPackageManagerServiceInstance(dataStorePackageManager);
        Log.i(TAG, "Connected to DataStorePackageManager service");

        String clientId = mDSPMServiceClient.getClientId();
        try {
            Log.i(TAG, String.format("Registering client process to receive death notification for clientId: %s", clientId));
            // A failed registration is only logged and does not stop the connection from being
            // reported.
            dataStorePackageManager.registerProcessDeath(new Binder(), clientId);
        } catch (RemoteException e) {
            Log.e(TAG, String.format("Exception while registering death notifications for clientId: %s ", clientId), e);
        }


        ThreadPoolHelper.executeTask(new Runnable() {
            @Override public void run() {
                Log.d(TAG, "Sending connection state on new thread");
                mDSPMServiceClient.onServiceConnected();
            }
        });
    }

    /**
     * Protected so a subclass can supply its own IPackageManager for a binder.
     */
    protected IPackageManager getPackageManager(IBinder binder) {
        return IPackageManager.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name){
        // Unbinding first clears the client's bound flag when a context is set.
        mDSPMServiceClient.unbindService();
        Log.i(TAG, "Disconnected from PackageManager service");
        ThreadPoolHelper.executeTask(new Runnable() {
            @Override public void run() {
                Log.d(TAG, "Sending disconnection state on new thread");
                mDSPMServiceClient.onServiceDisconnected();
            }
        });
    }
}
