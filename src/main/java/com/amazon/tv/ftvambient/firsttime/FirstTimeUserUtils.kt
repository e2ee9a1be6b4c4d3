/*
 * Tracks two kinds of first-time status in private shared preferences: a first-launch timestamp
 * that decides whether the user still counts as new, and boolean flags marking whether the
 * background gallery has been opened before. The timestamp is written lazily, either by
 * setFirstLaunch or by the first isNewUser call that finds nothing stored, and it is not
 * overwritten once set. The gallery flags are split by whether interactive art is available, and
 * reads and writes both make that same key choice.
 */
package com.amazon.tv.ftvambient.firsttime

import android.content.Context
import com.amazon.tv.ftvambient.utils.FeatureCheckerUtils
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

/**
 * Utility class to support Ambient experiences for the first time user.
 */
object FirstTimeUserUtils {

    private const val FIRST_TIME_SHARED_PREFS = "com.amazon.tv.ftvambient.FIRST_TIME_USER"
    private const val FIRST_TIME_BACKGROUND_SHARED_PREFS =
        "com.amazon.tv.ftvambient.FIRST_TIME_BG_USER"
    private const val FIRST_LAUNCH_TIME_KEY = "firstLaunchTime"
    private const val FIRST_LAUNCH_BG_GALLERY_KEY = "firstLaunch"
    private const val FIRST_LAUNCH_BG_GALLERY_IA_KEY = "firstLaunchInteractiveArt"

    /**
     * Age in milliseconds below which isNewUser still reports a new user; it is computed once,
     * when the object is first used.
     */
    private val NEW_USER_THRESHOLD: Long = 3650.toDuration(DurationUnit.DAYS).inWholeMilliseconds
    const val DEFAULT_STORED_VALUE: Long = 0L
    private const val TAG = "FIRST_TIME_UTILS"

    fun isNewUser(context: Context): Boolean {
        val startTime = getFirstLaunch(context)
        val currentTime = System.currentTimeMillis()
        var newUser = true

        // A zero stored value means nothing has been recorded yet, so the current time becomes the
        // first launch and the user counts as new.
        if (startTime == DEFAULT_STORED_VALUE) {
            setFirstLaunch(context, currentTime)
            Timber.e("$TAG startTime is default value")
        } else if (startTime >= currentTime) {
            Timber.e("$TAG startTime is invalid")
        } else {
            // Example: a stored 1,000 and a current 5,000 give a diff of 4,000 ms, which is under
            // the threshold, so the result is true.
            val diff = currentTime - startTime
            newUser = diff < NEW_USER_THRESHOLD
            Timber.i("$TAG newUser = $newUser")
        }
        return newUser
    }

    fun getFirstLaunch(context: Context): Long {
        val launchValue = context.getSharedPreferences(FIRST_TIME_SHARED_PREFS, Context.MODE_PRIVATE)
            .getLong(FIRST_LAUNCH_TIME_KEY, DEFAULT_STORED_VALUE)
        Timber.i("$TAG getFirstLaunch = $launchValue")
        return launchValue
    }

    private fun setFirstLaunch(context: Context, launchInMillis: Long) {
        context.getSharedPreferences(FIRST_TIME_SHARED_PREFS, Context.MODE_PRIVATE).edit()
            .putLong(FIRST_LAUNCH_TIME_KEY, launchInMillis).apply()
    }

    fun setFirstLaunch(context: Context) {
        // Only the first call stores a time; later calls keep the original timestamp.
        if (getFirstLaunch(context) == DEFAULT_STORED_VALUE) {
            setFirstLaunch(context, System.currentTimeMillis())
        }
    }

    fun isNewBackgroundUser(context: Context): Boolean {
        val sharedPref =
            context.getSharedPreferences(FIRST_TIME_BACKGROUND_SHARED_PREFS, Context.MODE_PRIVATE)

        // Both keys default to true when absent, so the user stays new for the gallery until
        // setFirstBackgroundLaunch clears the matching key.
        val newUser =
            if (FeatureCheckerUtils.isInteractiveArtAvailable()) {
                sharedPref.getBoolean(FIRST_LAUNCH_BG_GALLERY_IA_KEY, true)
            } else {
                sharedPref.getBoolean(FIRST_LAUNCH_BG_GALLERY_KEY, true)
            }

        Timber.d("$TAG getFirstBackgroundLaunch = $newUser")
        return newUser
    }

    fun setFirstBackgroundLaunch(context: Context) {
        val sharedPref =
            context.getSharedPreferences(FIRST_TIME_BACKGROUND_SHARED_PREFS, Context.MODE_PRIVATE)

        // The interactive-art key is cleared only while that feature is available, but the plain
        // key is always cleared, so a device that gains interactive art later still reads true
        // from the interactive-art key.
        if (FeatureCheckerUtils.isInteractiveArtAvailable()) {
            sharedPref.edit().putBoolean(FIRST_LAUNCH_BG_GALLERY_IA_KEY, false).apply()
        }

        sharedPref.edit().putBoolean(FIRST_LAUNCH_BG_GALLERY_KEY, false).apply()
    }
}
