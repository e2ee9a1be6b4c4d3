/*
 * Stores session and Arcus sync bookkeeping in one private SharedPreferences file. Each setter
 * writes through apply, so getters on this instance see the value at once while the disk write
 * happens in the background. Each getter returns a fixed default for a key that has never been
 * written.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public final class SharedPreferenceManager {

    private static final String PREF_NAME              = "sponsored_content_settings";
    private static final String KEY_PREVIOUS_SESSION_ID = "PREVIOUS_SESSION_ID";
    private static final String KEY_LAST_ARCUS_SYNC_TIME = "LAST_ARCUS_SYNC_TIME";
    private static final String KEY_ARCUS_SYNC_INTERVAL  = "ARCUS_SYNC_INTERVAL";
    /**
     * Four hours, which is 14,400,000 ms; returned until setArcusSyncInterval stores a value.
     */
    private static final long DEFAULT_ARCUS_SYNC_INTERVAL = TimeUnit.HOURS.toMillis(4);

    private final SharedPreferences mPreferences;

    public SharedPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPreviousSessionId(String sessionId) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(KEY_PREVIOUS_SESSION_ID, sessionId);
        editor.apply();
    }

    public String getPreviousSessionId() {
        // Returns an empty string, not null, when no session id has been stored.
        return mPreferences.getString(KEY_PREVIOUS_SESSION_ID, "");
    }

    public void setLastArcusSyncTime(long timeMs) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_LAST_ARCUS_SYNC_TIME, timeMs);
        editor.apply();
    }

    public long getLastArcusSyncTime() {
        // Returns 0 when no sync time has been stored.
        return mPreferences.getLong(KEY_LAST_ARCUS_SYNC_TIME, 0L);
    }

    /** @param intervalMs Desired gap between Arcus syncs in milliseconds. */
    public void setArcusSyncInterval(long intervalMs) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_ARCUS_SYNC_INTERVAL, intervalMs);
        editor.apply();
    }

    public long getArcusSyncInterval() {
        return mPreferences.getLong(KEY_ARCUS_SYNC_INTERVAL, DEFAULT_ARCUS_SYNC_INTERVAL);
    }

    /**
     * Package-private access to the same preferences instance that the setters write to.
     */
    SharedPreferences getPreferences() {
        return mPreferences;
    }
}
