// Stand-in for the device platform's ambient service base class (com.amazon.ambient.service.AmbientService).
// The device's ambient controller drives the app's subclass; here the commands arrive as start
// intents (from AmbientManager below, or from the host) and are dispatched to the callbacks.
package com.amazon.ambient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AmbientService extends Service {
    private static final String TAG = "Stub";

    /** Action under which an app declares its ambient service in the manifest. */
    public static final String SERVICE_INTERFACE = "com.amazon.ambient.service.AmbientService";
    /** Intent extras of the device's commands. */
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_FLAGS = "flags";
    public static final String EXTRA_EVENT_ID = "event_id";
    public static final String COMMAND_START = "start";
    public static final String COMMAND_RESTART = "restart";
    public static final String COMMAND_STOP = "stop";
    public static final String COMMAND_SYSTEM_EVENT = "system_event";
    /** Global setting the device answers isStandbyAllowed() from (1 = allowed). */
    public static final String SETTING_STANDBY_ALLOWED = "ambient_standby_allowed";

    public interface SystemEventListener {
        boolean onSystemEvent(SystemEvent event);
    }

    public static class SystemEvent {
        private final int id;

        public SystemEvent(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private final List<SystemEventListener> systemEventListeners = new CopyOnWriteArrayList<>();

    public void onStartAmbient() {
    }

    public void onStartAmbient(int reason, int flags) {
        onStartAmbient();
    }

    public void onRestartAmbient(int reason, int flags) {
    }

    public void onStopAmbient() {
    }

    public void onStopAmbient(int reason, int flags) {
        onStopAmbient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getStringExtra(EXTRA_COMMAND);
        int reason = intent == null ? 0 : intent.getIntExtra(EXTRA_REASON, 0);
        int ambientFlags = intent == null ? 0 : intent.getIntExtra(EXTRA_FLAGS, 0);
        Log.i(TAG, "AmbientService command " + command + " reason=" + reason + " flags=" + ambientFlags);
        if (COMMAND_START.equals(command)) {
            AmbientManager.getAmbientManager(this).inAmbient = true;
            onStartAmbient(reason, ambientFlags);
        } else if (COMMAND_RESTART.equals(command)) {
            onRestartAmbient(reason, ambientFlags);
        } else if (COMMAND_STOP.equals(command)) {
            AmbientManager.getAmbientManager(this).inAmbient = false;
            onStopAmbient(reason, ambientFlags);
        } else if (COMMAND_SYSTEM_EVENT.equals(command)) {
            SystemEvent event = new SystemEvent(intent.getIntExtra(EXTRA_EVENT_ID, 0));
            for (SystemEventListener listener : systemEventListeners) {
                if (listener.onSystemEvent(event)) {
                    Log.i(TAG, "AmbientService system event " + event.getId() + " consumed");
                    break;
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void registerSystemEventListener(SystemEventListener listener) {
        Log.i(TAG, "AmbientService.registerSystemEventListener");
        systemEventListeners.add(listener);
    }

    public void unregisterSystemEventListener(SystemEventListener listener) {
        Log.i(TAG, "AmbientService.unregisterSystemEventListener");
        systemEventListeners.remove(listener);
    }

    public void setSensorState(int sensorType, boolean enabled) {
        Log.i(TAG, "AmbientService.setSensorState(" + sensorType + ", " + enabled + ")");
        AmbientManager.getAmbientManager(this).sensorStates.put(sensorType, enabled);
    }

    public boolean isStandbyAllowed() {
        boolean allowed = Settings.Global.getInt(getContentResolver(), SETTING_STANDBY_ALLOWED, 0) == 1;
        Log.i(TAG, "AmbientService.isStandbyAllowed() = " + allowed);
        return allowed;
    }

    public void enterStandby() {
        Log.i(TAG, "AmbientService.enterStandby()");
        AmbientManager.getAmbientManager(this).standby = true;
    }

    public void finish() {
        Log.i(TAG, "AmbientService.finish()");
        AmbientManager.getAmbientManager(this).inAmbient = false;
        stopSelf();
    }
}
