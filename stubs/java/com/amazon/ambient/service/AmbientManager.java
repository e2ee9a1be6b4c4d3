// Stand-in for the device platform's ambient manager (com.amazon.ambient.service.AmbientManager).
// It keeps the ambient state of this run and sends start/stop commands to the ambient service the
// package declares (action AmbientService.SERVICE_INTERFACE), as the device's ambient controller does.
package com.amazon.ambient.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AmbientManager {
    private static final String TAG = "Stub";
    /** Reason the device reports for a start or stop an app requested. */
    private static final int REASON_APP_REQUEST = 1;

    /** One manager a process (application context), as on a device, whoever asks first. */
    private static final Map<Context, AmbientManager> INSTANCES = new WeakHashMap<>();

    private final Context context;
    final Map<Integer, Boolean> sensorStates = new ConcurrentHashMap<>();
    volatile boolean standby;
    volatile boolean inAmbient;
    private volatile int presenceSensitivity;

    private AmbientManager(Context context) {
        this.context = context;
    }

    public static synchronized AmbientManager getAmbientManager(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return INSTANCES.computeIfAbsent(appContext, AmbientManager::new);
    }

    private ComponentName findAmbientService() {
        Intent query = new Intent(AmbientService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        return new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
    }

    public boolean isAmbientSupported() {
        boolean supported = findAmbientService() != null;
        Log.i(TAG, "AmbientManager.isAmbientSupported() = " + supported);
        return supported;
    }

    public boolean isInAmbient() {
        Log.i(TAG, "AmbientManager.isInAmbient() = " + inAmbient);
        return inAmbient;
    }

    private void send(String command) {
        ComponentName service = findAmbientService();
        if (service == null) {
            Log.w(TAG, "AmbientManager: no ambient service declared, " + command + " dropped");
            return;
        }
        context.startService(new Intent(AmbientService.SERVICE_INTERFACE)
                .setComponent(service)
                .putExtra(AmbientService.EXTRA_COMMAND, command)
                .putExtra(AmbientService.EXTRA_REASON, REASON_APP_REQUEST)
                .putExtra(AmbientService.EXTRA_FLAGS, 0));
    }

    public void startAmbient() {
        Log.i(TAG, "AmbientManager.startAmbient()");
        inAmbient = true;
        standby = false;
        send(AmbientService.COMMAND_START);
    }

    public void stopAmbient() {
        Log.i(TAG, "AmbientManager.stopAmbient()");
        inAmbient = false;
        send(AmbientService.COMMAND_STOP);
    }

    public void setPresenceSensitivity(int sensitivity) {
        Log.i(TAG, "AmbientManager.setPresenceSensitivity(" + sensitivity + ")");
        presenceSensitivity = sensitivity;
    }
}
