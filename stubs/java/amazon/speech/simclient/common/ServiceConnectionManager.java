// Stand-in for the voice-service client library's ServiceConnectionManager (amazon.speech.simclient.common):
// binds a client to its device service and tells registered callbacks when the binder comes and goes.
package amazon.speech.simclient.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ServiceConnectionManager {
    private static final String TAG = "Stub";

    /** Told when the service binder is connected or lost. */
    public interface Callback {
        default void onServiceConnected() {}

        default void onServiceDisconnected() {}
    }

    /** Receives the raw binder of the bound service. */
    public interface BinderListener {
        void onBinder(IBinder binder);
    }

    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile IBinder mBinder;
    private volatile boolean mBinding;
    private Context mContext;
    private BinderListener mBinderListener;
    private Runnable mConnector;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "ServiceConnectionManager connected " + name);
            mBinder = service;
            if (mBinderListener != null) {
                mBinderListener.onBinder(service);
            }
            for (Callback callback : mCallbacks) {
                callback.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "ServiceConnectionManager disconnected " + name);
            mBinder = null;
            mBinding = false;
            if (mBinderListener != null) {
                mBinderListener.onBinder(null);
            }
            for (Callback callback : mCallbacks) {
                callback.onServiceDisconnected();
            }
        }
    };

    public void addCallback(Callback callback) {
        if (callback == null) {
            return;
        }
        mCallbacks.add(callback);
        if (mBinder != null) {
            callback.onServiceConnected();
        } else if (mConnector != null) {
            // A callback waits for the service: bind it, as the client's connect does.
            mConnector.run();
        }
    }

    /** Set by the client that owns this manager: how addCallback binds its service. */
    void setConnector(Runnable connector) {
        mConnector = connector;
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public boolean isConnected() {
        return mBinder != null;
    }

    public IBinder getBinder() {
        return mBinder;
    }

    /** The intent aimed at the installed service that answers it (Android binds explicit intents only). */
    public static Intent explicitIntent(Context context, Intent bindIntent) {
        Intent intent = new Intent(bindIntent);
        if (intent.getComponent() == null && intent.getPackage() == null && context.getPackageManager() != null) {
            ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo != null) {
                intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
        return intent;
    }

    /** Binds to the service the intent names. */
    public synchronized boolean connect(Context context, Intent bindIntent, BinderListener listener) {
        if (mBinding) {
            return true;
        }
        mContext = context;
        mBinderListener = listener;
        Intent intent = explicitIntent(context, bindIntent);
        Log.i(TAG, "ServiceConnectionManager bind " + intent);
        try {
            mBinding = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            Log.e(TAG, "bindService failed for " + intent, e);
            mBinding = false;
        }
        return mBinding;
    }

    public synchronized void disconnect() {
        if (mBinding && mContext != null) {
            try {
                mContext.unbindService(mConnection);
            } catch (RuntimeException e) {
                Log.w(TAG, "unbindService failed", e);
            }
        }
        mBinding = false;
        mBinder = null;
    }
}
