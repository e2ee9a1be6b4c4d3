package com.amazon.ftv.ambient.ambientphotos.unity;

/**
 * Interface to pass up success/failure events from Unity
 */
public interface UnityShimCallback {
    
    /**
     * Triggers after successful load of a scene
     */
    void onUnitySceneLoadedSuccessfully();
    
    /**
     * Triggers if scene fails to load
     */
    void onUnitySceneLoadingFailure();
}
