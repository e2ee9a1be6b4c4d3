package com.amazon.ftv.screensaver.framework;

import java.util.UUID;

/**
 * Generates IDs for screensaver sessions
 */
public interface SessionProvider {

    /**
     * Generates a session id.
     *
     * @return Session ID
     */
    default String generateSessionId() {
        // Each call returns a new random 36-character UUID string, so a caller keeps one to reuse
        // it.
        return UUID.randomUUID().toString();
    }
}
