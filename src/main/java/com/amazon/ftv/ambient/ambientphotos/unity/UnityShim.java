package com.amazon.ftv.ambient.ambientphotos.unity;

import android.view.View;

/**
 * Provides an interface for communicating with Unity
 */
public interface UnityShim {
    
    /**
     * Shows Unity rendering on-screen
     */
    void jitter();
    
    /**
     * Returns the View rendering Unity data
     * @return View rendering Unity data
     */
    View getView();
    
    /**
     * Removes Unity data from memory
     */
    void unload();
    
    /**
     * Destroys Unity resources
     */
    void destroy();
    
    /**
     * Loads a scene from a data file
     * Expected to have called to registerCallback first
     */
    void loadScene(long id, String providedFilePath);
    
    /**
     * Send bound stat update to Unity
     * MAY BE IGNORED IF UNITY HASN'T FINISHED LOADING LATEST SCENE
     *
     * @param jsonStats to send to Unity for updating binding stats
     */
    void updateSupplementalInfo(String jsonStats);
    
    /**
     * Sends updated radar data to Unity to render
     * @param jsonData to be used to update radar rendering
     */
    void updateRadarData(String jsonData);
    
    /**
     * Registers a callback to be sent Unity-generated updates
     */
    void registerCallback(long id, UnityShimCallback callback);
    
    /**
     * Deregisters the callback from partnering with loadScene
     */
    void deregisterCallback(long id);
    
    /**
     * Call from Unity once a Scene is loaded
     */
    void onUnitySceneLoadedSuccessfully(String id);

    /**
     * Call from Unity once a request to unload current scene is completed
     */
    void onUnityUnloadRequestCompleted(String id);

    /**
     * Call from Unity if there is failure to load the scene
     */
    void onUnitySceneLoadingFailure(String id);
    
    /**
     * Call from Unity when RadarEnabled scene starts
     */
    void onRadarEnabledSceneStarted(String id);

    /**
     * Call from Unity when radarEnabled scene is destroyed
     */
    void onRadarEnabledSceneDestroyed(String id);
    
    /**
     * Returns whether RadarEnabled scene is currently in progress
     * @return true if the RadarEnabled scene is running
     */
    boolean isRunningRadarEnabledScene();
}
