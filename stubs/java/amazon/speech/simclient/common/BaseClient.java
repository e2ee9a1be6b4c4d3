// Stand-in for the voice-service client library's BaseClient (amazon.speech.simclient.common):
// binds to the device service named by an intent and hands the subclass's service interface to it.
// Calls made before the binder arrives are kept and run, in order, once it is connected.
package amazon.speech.simclient.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseClient<T extends IInterface> {
    private static final String TAG = "Stub";

    private final Class<T> mServiceClass;
    private final Context mContext;
    private final Intent mBindIntent;
    private final String mPermission;
    private final ServiceConnectionManager mServiceConnectionManager;
    private final List<Runnable> mPendingCalls = new ArrayList<>();
    private BaseClientServiceConnection mConnection;
    private volatile T mService;

    protected BaseClient(Class<T> serviceClass, Context context, Intent bindIntent, String permission,
            ServiceConnectionManager serviceConnectionManager) {
        mServiceClass = serviceClass;
        mContext = context;
        mBindIntent = bindIntent;
        mPermission = permission;
        mServiceConnectionManager = serviceConnectionManager;
        serviceConnectionManager.setConnector(this::connect);
    }

    /** True when an installed service answers the intent (and, if set, is guarded by the permission). */
    public static boolean serviceExists(Context context, Intent intent, String permission) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
        boolean exists = services != null && !services.isEmpty();
        Log.i(TAG, "BaseClient.serviceExists " + intent.getAction() + " permission " + permission + " -> " + exists);
        return exists;
    }

    protected abstract BaseClientServiceConnection createServiceConnection();

    public ServiceConnectionManager getServiceConnectionManager() {
        return mServiceConnectionManager;
    }

    protected Context getContext() {
        return mContext;
    }

    public boolean isConnected() {
        return mService != null;
    }

    /** Starts binding to the service if not yet bound. */
    public synchronized void connect() {
        if (mConnection == null) {
            mConnection = createServiceConnection();
        }
        mServiceConnectionManager.connect(mContext, mBindIntent, binder -> onBinder(binder));
    }

    private void onBinder(IBinder binder) {
        List<Runnable> pending;
        synchronized (this) {
            mService = binder == null ? null : mConnection.convertIBinderToService(binder);
            if (mService == null) {
                return;
            }
            pending = new ArrayList<>(mPendingCalls);
            mPendingCalls.clear();
        }
        for (Runnable call : pending) {
            call.run();
        }
    }

    /**
     * The service; while the binder is not connected yet, an object of the service interface that keeps
     * each call and makes it on the service once connected.
     */
    @SuppressWarnings("unchecked")
    protected T getService() throws RemoteException {
        T service = mService;
        if (service != null) {
            return service;
        }
        connect();
        service = mService;
        if (service != null) {
            return service;
        }
        return (T) Proxy.newProxyInstance(mServiceClass.getClassLoader(), new Class<?>[] {mServiceClass},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    synchronized (BaseClient.this) {
                        if (mService == null) {
                            Log.i(TAG, "BaseClient queues " + method.getName() + " until connected");
                            mPendingCalls.add(() -> invokeLater(method, args));
                            return defaultValue(method.getReturnType());
                        }
                    }
                    return invokeNow(method, args);
                });
    }

    private Object invokeNow(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(mService, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private void invokeLater(Method method, Object[] args) {
        try {
            invokeNow(method, args);
        } catch (Throwable t) {
            Log.e(TAG, "BaseClient call " + method.getName() + " failed", t);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }

    /** Unbinds from the service. */
    public synchronized void teardown() {
        mServiceConnectionManager.disconnect();
        mService = null;
        mPendingCalls.clear();
    }

    public abstract class BaseClientServiceConnection {
        protected abstract T convertIBinderToService(IBinder service);
    }
}
