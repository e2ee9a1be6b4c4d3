package com.amazon.firecard.utility.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.amazon.firecard.utility.FireLog;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Connects to a Service and calls into it.
 */
public class ServiceConnector<S> implements ServiceConnection {

    private static final String TAG = FireLog.getTag(ServiceConnector.class);

    private static final TimeUnit CONNECTION_TIMEOUT_UNIT = TimeUnit.SECONDS;
    private static final long CONNECTION_TIMEOUT = 5;

    private final Context context;
    private final Intent intent;
    private final int flags;
    private final ServiceBinder binder;
    private final ServiceFactory<S> factory;
    private final ReentrantLock lock;
    private final Condition connecting;
    private final boolean retryOnTimeout;

    /**
     * Set once a bind has been requested, so only one caller issues bindService. Cleared by
     * disconnect or by a failed bind, so the next call binds again.
     */
    private final AtomicBoolean bindRequested = new AtomicBoolean(false);

    /**
     * Null until connected and again after a disconnect. Volatile because disconnect clears it
     * without holding the lock.
     */
    private volatile S service;

    public static ServiceConnector<Messenger> newMessengerConnector(Context context,
                                                                    Intent intent,
                                                                    int flags,
                                                                    boolean retryOnTimeout,
                                                                    ServiceBinder binder) {
        // Wraps the raw binder in a Messenger; no stub interface is involved.
        ServiceFactory<Messenger> getMessenger = new ServiceFactory<Messenger>() {
            @Override
            public Messenger getService(IBinder binder) {
                return new Messenger(binder);
            }
        };

        return new ServiceConnector<Messenger>(context, intent, flags, retryOnTimeout, binder, getMessenger);
    }

    /**
     * If binding fails, a RuntimeException is thrown on the first call.
     *
     * @param context     to bind the service with.
     * @param intent      for this service.
     * @param flags       for this service.
     * @param binder      that does the actual binding.
     * @param factory     to create the service stub. Typically, IXYZStub.asInterface.
     *
     */
    public ServiceConnector(Context context,
                            Intent intent,
                            int flags,
                            boolean retryOnTimeout,
                            ServiceBinder binder,
                            ServiceFactory<S> factory) {
        this.context = context;
        this.intent = intent;
        this.flags = flags;
        this.retryOnTimeout = retryOnTimeout;
        this.binder = binder;
        this.factory = factory;
        this.lock = new ReentrantLock();
        this.connecting = lock.newCondition();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Set and signal under the lock. Waiters check service while holding it, so a signal
        // cannot fall between their check and their await.
        lock.lock();
        try {
            this.service = factory.getService(service);
            connecting.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        lock.lock();
        try {
            // Clearing service makes later calls wait until the service connects again. Woken
            // waiters see null and keep waiting.
            service = null;
            connecting.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Executes a ServiceCall providing it exceptions, if any.
     *
     * @param call to make to the service. Typically invokes a method in IXYZStub.
     *
     * @return a Result object containing Exception by catching exceptions while making the call to the service.
     */
    public <R> ServiceCall.Result<R> execute(ServiceCall<R, S> call) {
        // blockingGetConnection runs inside the try. Bind failures and interruptions are returned
        // in the Result rather than thrown to the caller.
        try {
            R result = call.execute(blockingGetConnection());
            return new ServiceCall.Result<R>(result, null);
        } catch (DeadObjectException ex) {
            // Between the time we get the connection, and we actually finish
            // execution, the service process may have died. Drop the dead handle and bind again.
            disconnect();
            return execute(call);
        } catch (Exception ex) {
            if (FireLog.isLoggable(TAG, Log.ERROR)) {
                FireLog.e(TAG, "Error trying to call into service specified by " + intent, ex);
            }
            return new ServiceCall.Result<R>(null, ex);
        }
    }

    /**
     * Disconnects from the service.
     */
    public void disconnect() {
        // compareAndSet lets only one of several concurrent disconnects unbind.
        if (bindRequested.compareAndSet(true, false)) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ex) {
                // Not bound; nothing to undo.
            }
            service = null;
        }
    }

    private S blockingGetConnection() throws TimeoutException {
        // Only the first caller after construction or disconnect requests the bind; the others go
        // straight to waiting.
        if (bindRequested.compareAndSet(false, true)) {
            if (!binder.bindService(context, intent, this, flags)) {
                // Reset so that a later call tries the bind again instead of waiting for a
                // connection that was never requested.
                bindRequested.set(false);
                throw new RuntimeException("Service specified by " + intent + " not found");
            }
        }

        lock.lock();
        try {
            // Re-checked after every wake-up, because onServiceDisconnected also signals and
            // leaves service null.
            while (service == null) {
                int numTimeouts = 0;
                try {
                    // Waits in slices of CONNECTION_TIMEOUT (5 seconds), so a slow bind is logged
                    // each time a slice expires.
                    while (!connecting.await(CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_UNIT)) {
                        if (FireLog.isLoggable(TAG, Log.ERROR)) {
                            FireLog.e(TAG,
                                    "Binding to Service specified by "
                                    + Objects.toString(intent)
                                    + " takes longer than " + Objects.toString(CONNECTION_TIMEOUT)
                                    + " " + ++numTimeouts + " times");
                        }

                        if (numTimeouts == 1 && !retryOnTimeout) {
                            throw new TimeoutException("Timed out connecting to service specified by " + intent);
                        }
                    }
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException("Interrupted with connecting to service specified by " + intent);
                }
            }

            return service;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Turns the binder passed to onServiceConnected into the typed service handle.
     */
    public interface ServiceFactory<S> {
        S getService(IBinder binder);
    }
}
