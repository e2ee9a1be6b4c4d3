package com.amazon.ftv.ambient.ambientphotos.utils;

/**
 * Registered through UnityShim.registerCallback. Each method is passed a callbackId.
 */
public interface UnityShimCallback {
    //triggers when the unity scene has loaded
    void loadSceneCallback(int callbackId);

    //triggers when the unity scene has finished unloading
    void unloadActiveSceneCallback(int callbackId);
}
