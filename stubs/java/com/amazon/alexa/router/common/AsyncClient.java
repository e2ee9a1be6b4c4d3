// Stand-in for the router client library's AsyncClient (com.amazon.alexa.router.common): binds to a device
// service. getService() is the service once bound; while binding it is an object of the service interface
// that keeps each call and makes it once bound; it is null when the service could not be bound.
package com.amazon.alexa.router.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class AsyncClient<T> {
    private static final String TAG = "Stub";

    private final Class<T> mServiceClass;
    private final Context mContext;
    private final Intent mBindIntent;
    private final String mBindPermission;
    private final String mPermissionHeldByService;
    private final BinderConverter<T> mBinderConverter;
    private final List<Runnable> mPendingCalls = new ArrayList<>();
    private volatile T mService;
    private boolean mBinding;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<Runnable> pending;
            synchronized (AsyncClient.this) {
                mService = mBinderConverter.convertBinderToService(binder);
                pending = new ArrayList<>(mPendingCalls);
                mPendingCalls.clear();
            }
            Log.i(TAG, "AsyncClient connected to " + mBindIntent.getAction());
            for (Runnable call : pending) {
                call.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (AsyncClient.this) {
                mService = null;
                mBinding = false;
            }
            Log.i(TAG, "AsyncClient lost " + mBindIntent.getAction());
        }
    };

    public AsyncClient(Class<T> serviceClass, Context context, Intent bindIntent, String bindPermission,
            String permissionHeldByService, BinderConverter<T> binderConverter) {
        mServiceClass = serviceClass;
        mContext = context;
        mBindIntent = bindIntent;
        mBindPermission = bindPermission;
        mPermissionHeldByService = permissionHeldByService;
        mBinderConverter = binderConverter;
    }

    /** Starts binding to the service. */
    public synchronized void init() {
        if (mBinding) {
            return;
        }
        try {
            mBinding = mContext.bindService(
                    amazon.speech.simclient.common.ServiceConnectionManager.explicitIntent(mContext, mBindIntent),
                    mConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            Log.e(TAG, "AsyncClient could not bind " + mBindIntent, e);
            mBinding = false;
        }
        Log.i(TAG, "AsyncClient bind " + mBindIntent.getAction() + " (" + mBindPermission + ") -> " + mBinding);
    }

    public boolean isRealServiceConnected() {
        return mService != null;
    }

    @SuppressWarnings("unchecked")
    public synchronized T getService() {
        if (mService != null) {
            return mService;
        }
        if (!mBinding) {
            return null;
        }
        return (T) Proxy.newProxyInstance(mServiceClass.getClassLoader(), new Class<?>[] {mServiceClass},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    synchronized (AsyncClient.this) {
                        if (mService == null) {
                            mPendingCalls.add(() -> invokeLater(method, args));
                            return null;
                        }
                    }
                    return invoke(method, args);
                });
    }

    private Object invoke(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(mService, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private void invokeLater(Method method, Object[] args) {
        try {
            invoke(method, args);
        } catch (Throwable t) {
            Log.e(TAG, "AsyncClient call " + method.getName() + " failed", t);
        }
    }
}
