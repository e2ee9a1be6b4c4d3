/*
 * Requests ads for one placement from a BaseAdManager and reports the outcome through a
 * ScreensaverAdResponseCallback. The callback and session id are set first. fetchAds then calls
 * getAds synchronously on the caller's thread and hands either the ad list or a failure to the
 * callback.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.setu;

import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.setu.androidclientlibrary.BaseAdManager;
import com.amazon.setu.androidclientlibrary.exceptions.BadRequestException;
import com.amazon.setu.androidclientlibrary.exceptions.DependencyException;
import com.amazon.setu.androidclientlibrary.exceptions.NetworkException;

import java.util.Collections;
import java.util.List;

public class AdFetchHelper {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + AdFetchHelper.class.getSimpleName();

    private BaseAdManager mAdManager;
    private ScreensaverAdResponseCallback mScreensaverAdResponseCallback;
    private String mSessionId;

    public AdFetchHelper(BaseAdManager adManager) {
        mAdManager = adManager;
    }

    public void setScreensaverAdResponseCallback(ScreensaverAdResponseCallback screensaverAdResponseCallback) {
        mScreensaverAdResponseCallback = screensaverAdResponseCallback;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Does nothing when no callback is set. Only the three listed exception types become a failure
     * notice; any other exception from getAds goes up to the caller, and the callback then hears
     * nothing.
     */
    public void fetchAds(String placementId) {
        if (mScreensaverAdResponseCallback == null) {
            return;
        }

        List<String> placements = Collections.singletonList(placementId);

        try {
            // The session id is passed as it was last set, which is null if setSessionId was never
            // called.
            List<UnifiedBaseAd> ads = mAdManager.getAds(placements, mSessionId);
            mScreensaverAdResponseCallback.onScreensaverAdReceived(placementId, ads);
        } catch (BadRequestException | DependencyException | NetworkException ex) {
            log.e(TAG, "Failed to receive ad from Setu for placement: " + placementId, ex);
            mScreensaverAdResponseCallback.onScreensaverAdRequestFailed(placementId);
        }
    }

}
