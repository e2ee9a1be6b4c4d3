package com.amazon.alexa.datastore.packagemanager.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.amazon.alexa.datastore.packagemanager.client.utils.PackageManagerClientUtils;
import com.amazon.alexa.datastore.packagemanager.model.java.IPackageManager;
import com.amazon.alexa.datastore.packagemanager.model.java.ServiceConnectionCallback;

import java.util.List;

class PackageManagerServiceClient {
    private static final String TAG = PackageManagerServiceClient.class.getName();

    public static final String DATA_STORE_FOS_PACKAGE_NAME = "com.amazon.alexa.datastore.app";
    private static final String DATA_STORE_PACKAGE_MANAGER_SERVICE_INTENT_LAUNCH_ACTION = "com.amazon.alexa.datastore.packagemanager.service.bind";
    public static final String DATA_STORE_PACKAGE_MANAGER_SERVICE_GOT_DISCONNECTED = "DataStorePackageManager Service got disconnected.";

    private final ServiceConnection mDSPMConnection;
    private IPackageManager mPackageManagerServiceInstance;
    private ServiceConnectionCallback mServiceConnectionCallback;
    private boolean mIsServiceBound;
    private Context mContext;

    public PackageManagerServiceClient() {
        mDSPMConnection = new PackageManagerConnection(this);
        mIsServiceBound = false;
    }

    /**
     * This method attempts to bind to the DataStorePackageManager service.
     *
     * @param  context                                  Context of the caller
     * @param  serviceConnectionCallback                It is the callback parameter to be used by the implementing client
     * @return                                          True if the service binding was successful and false otherwise
     */
    public boolean bindService(Context context, ServiceConnectionCallback serviceConnectionCallback){

        Log.d(TAG, "Attempting to bind to the DataStorePackageManager service");
        Intent intent = new Intent(
                DATA_STORE_PACKAGE_MANAGER_SERVICE_INTENT_LAUNCH_ACTION);

        mServiceConnectionCallback = serviceConnectionCallback;
        mContext = context;
        intent.putExtra("clientId", getClientId());

        if(setPackageForServiceAction(mContext, intent)) {
            mIsServiceBound = context.bindService(intent, mDSPMConnection, Context.BIND_AUTO_CREATE);
        }

        return mIsServiceBound;
    }


    /**
     * Setter for the Data store package manager service instance
     *
     * @param dataStorePackageManager input for the DSPM service instance
     */
    public void setPackageManagerServiceInstance(IPackageManager dataStorePackageManager) {
        mPackageManagerServiceInstance = dataStorePackageManager;
    }

    /**
     * Getter for the Data store package manager service instance
     * @return instance of the IPackageManager aidl
     */
    public IPackageManager getPackageManagerServiceInstance() {
        return mPackageManagerServiceInstance;
    }

    public void unbindService(){
        if(mIsServiceBound) {
            if(mContext != null) {
                mContext.unbindService(mDSPMConnection);
                mIsServiceBound = false;
            }
        }
    }

    /**
     * Sets the target package of the service bind intent. The package of the first
     * service resolving the intent is used; if no service resolves it, the
     * data store fire os package name is used as the default.
     *
     * @param context                                   Context of the caller
     * @param intent                                    Intent which is being used for service binding
     * @return                                          False if the resolved service has no package name, true otherwise
     */
    private boolean setPackageForServiceAction(Context context, Intent intent) {

        List<ResolveInfo> intentServices =  context.getPackageManager().queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
        if(intentServices.size() < 1) {
            intent.setPackage(DATA_STORE_FOS_PACKAGE_NAME);
            Log.d(TAG, "Setup default data store package name in the intent for DSPM bind intent");
        } else if (intentServices.get(0).serviceInfo == null || intentServices.get(0).serviceInfo.packageName == null) {
            Log.e(TAG, "Could not resolve the package name for DSPM service bind intent");
            return false;
        } else {
            intent.setPackage(intentServices.get(0).serviceInfo.packageName);
            Log.d(TAG, "Successfully added the package name in the DSPM service bind intent");
        }
        return true;

    }

    public void onServiceConnected(){
        mServiceConnectionCallback.onConnect();
    }

    public void onServiceDisconnected(){
        mIsServiceBound = false;
        mServiceConnectionCallback.onFailure(DATA_STORE_PACKAGE_MANAGER_SERVICE_GOT_DISCONNECTED);
    }

    public boolean isServiceConnected() {
        return mIsServiceBound;
    }

    public String getClientId() {
        return PackageManagerClientUtils.getClientID(mContext);
    }
}
