package com.amazon.ftv.ambient.ambientphotos.utils;

import android.view.View;

/**
 * Wraps a UnityPlayer behind an interface. The caller chooses each int callbackId, and
 * registerCallback and deregisterCallback must use the same id for the same event.
 */
public interface UnityShim {

    //Destroys the UnityPlayer.
    void destroy();

    //Registers a callback for a Unity lifecycle event, identified by callbackId.
    void registerCallback(int callbackId,  UnityShimCallback requestedCallback);

    //Deregisters the callback for a Unity lifecycle event, identified by callbackId.
    void deregisterCallback(int callbackId);

    //Gets the UnityPlayer view
    View getView();

    //Passes a string of JSON based supplemental data to Unity that depicts meta data that should be displayed at scene load.
    void updateSupplementalInfo(String supplementalData);

    //Tells the running scene to jitter.
    void jitter();

    //Tells the UnityPlayer to destroy the active scene.
    void unload();

    //Tells the UnityPlayer to create the scene to the passed in scene info.
    void loadScene(int sceneId, String sceneName);
}
