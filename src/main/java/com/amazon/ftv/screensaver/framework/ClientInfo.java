package com.amazon.ftv.screensaver.framework;

/**
 * Provides Client-specific information such as applicable IDs, versions, etc.
 */
public interface ClientInfo {
    /**
     * Default value returned in the event that no session ID is set.
     */
    String SCREENSAVER_SESSION_UNINITIALIZED = "ScreensaverSessionUninitialized";

    /** Retrieves the client ID.
     *
     * @return the client ID.
     */
    String getClientId();

    /** Retrieves the session ID.
     *
     * @return the session ID.
     */
    String getSessionId();

    /** (Re) generates the session ID.
     */
    default void generateSessionId() {
        // Implementations without session support inherit this default, so every call throws.
        // Callers must expect UnsupportedOperationException.
        throw new UnsupportedOperationException("Session Id generation not supported.");
    }

    /** Retrieves a user-friendly device name.
     *
     * @return the user-friendly device name.
     */
    String getDeviceName();

    /** Retrieves the version name of the Application.
     *
     * @return the version name of the Application.
     */
    String getAppVersionName();
}
