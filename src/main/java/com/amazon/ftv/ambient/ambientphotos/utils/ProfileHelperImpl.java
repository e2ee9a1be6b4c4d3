package com.amazon.ftv.ambient.ambientphotos.utils;

import amazon.os.AmazonUserManager;

import android.annotation.SuppressLint;

import com.amazon.android.os.MultipleProfileHelper;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

/**
 * Reports the foreground profile as 5687 (adult), 7091 (child) or 0 (unknown).
 */
public class ProfileHelperImpl implements ProfileHelper {
    private static final String TAG = "ProfileHelperImpl";
    private static final String MULTIPLE_PROFILE_HELPER_CLASS_NAME = "com.amazon.android.os.MultipleProfileHelper";

    private final Logger logger;

    private final AmazonUserManager amazonUserManager;

    public ProfileHelperImpl(final Logger logger) {
        this.logger = logger;
        // Assigned after the logger because the lookup logs on failure. It is null when the
        // component is unset or the lookup fails, and then multiple profiles count as unsupported.
        this.amazonUserManager = getAmazonUserManager();
    }

    @SuppressLint("ServiceCast")
    private AmazonUserManager getAmazonUserManager() {
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            return null;
        }

        try {
            // A service that is not an AmazonUserManager throws ClassCastException, which is
            // caught below and gives null.
            return (AmazonUserManager) ambientComponent.getAppContext().getSystemService("user");
        } catch (Exception e) {
            logger.w(TAG, "Unable to get AmazonUserManager");
            return null;
        }
    }

    /**
     * Gets the foreground profile type. NOTE: This returns
     * an int corresponding to the action type:
     * 5687 for an adult profile, 7091 for a child profile and 0 when unknown.
     */
    @Override
    @SuppressLint("ServiceCast")
    public int getForegroundProfileType() {
        int profileAction = PROFILE_TYPE_UNKNOWN;

        try {
            if (isMultipleProfileSupported()) {
                final int foregroundProfileId = MultipleProfileHelper.getForegroundProfileId();
                profileAction = getProfileType(foregroundProfileId);
            }
            else {
                // if the device doesn't support multiple profiles, we can assume
                // that all actions come from the main adult profile
                profileAction = PROFILE_TYPE_ADULT;
            }
        } catch (Exception e) {
            logger.w(TAG, "Unable to get foreground profile type",  e);
            // Any failure, including from MultipleProfileHelper, gives 0.
            profileAction = PROFILE_TYPE_UNKNOWN;
        }

        return profileAction;
    }

    /**
     * Determines whether MultipleProfileHelper is available as well as checking
     * if the device supports multiple profiles.
     *
     * @return true if MultipleProfileHelper is available and the device supports multiple profiles,
     */
    private boolean isMultipleProfileSupported() {
        // The null check runs before supportsMultipleProfiles is called on the manager.
        return isMultipleProfileHelperAvailable() && amazonUserManager != null && amazonUserManager.supportsMultipleProfiles();
    }

    /**
     * Checks if MultipleProfileHelper is available.
     * This does not check if the device supports multiple profiles.
     *
     * @return true if MultipleProfileHelper is available.
     */
    @SuppressWarnings({"PMD.EmptyCatchBlock", "PMD.DoNotUseThreads"})
    private boolean isMultipleProfileHelperAvailable() {
        boolean isAvaliable = false;
        try {
            // A missing class throws ClassNotFoundException here, so the result is false instead
            // of an error escaping.
            Class.forName(MULTIPLE_PROFILE_HELPER_CLASS_NAME);
            isAvaliable = true;
        } catch (ClassNotFoundException e) {
            logger.d(TAG, "The MultipleProfileHelper is not available.");
        }

        return isAvaliable;
    }

    /**
     * Gets the profile type via {@link AmazonUserManager#isUserAChild(int)}. NOTE: This returns
     * an int corresponding to the action type:
     * 5687 for an adult profile, 7091 for a child profile and 0 when unknown.
     *
     * @param profileId the id of the profile to check if a child profile
     * @return int corresponding to the action type
     */
    private int getProfileType(final int profileId) {
        // -1 returns 0 without asking the user manager.
        if (profileId == -1) {
            logger.w(TAG, "Received invalid profile ID");
            return PROFILE_TYPE_UNKNOWN;
        }

        int profileAction = PROFILE_TYPE_UNKNOWN;
        try {
            final boolean isProfileAChildProfile = amazonUserManager.isUserAChild(profileId);
            if (isProfileAChildProfile) {
                profileAction = PROFILE_TYPE_CHILD;
            } else {
                profileAction = PROFILE_TYPE_ADULT;
            }
        } catch (Exception e) {
            // A failed lookup leaves the result at 0.
            logger.w(TAG, "Unable to determine profile type", e);
        }

        return profileAction;
    }
}
