package com.amazon.clouddrive.cdasdk.util;

/**
 * Debug settings read by {@link DebugSettingsInterceptor}; each getter returns the given default
 * when the setting is absent.
 */
public interface DebugSettingsProvider {
    long getMakeCallsWaitDelay(long defaultValue);

    boolean getMakeCallsFailFlag(boolean defaultValue);
}
