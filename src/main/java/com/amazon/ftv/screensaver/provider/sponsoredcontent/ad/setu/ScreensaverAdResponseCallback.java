/*
 * Receives the outcome of one ad request, keyed by the placement id that was requested: either the
 * returned ads or a failure.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.setu;

import com.amazon.adssetuservice.UnifiedBaseAd;

import java.util.List;

public interface ScreensaverAdResponseCallback {

    /*
     * Notify responses from setu
     */
    void onScreensaverAdReceived(String placementId, List<UnifiedBaseAd> value);

    void onScreensaverAdRequestFailed(String placementId);
}
