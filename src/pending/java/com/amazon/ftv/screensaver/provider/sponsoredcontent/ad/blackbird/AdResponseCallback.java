package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.blackbird;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;

import java.util.List;

/**
 * Interface definition for a callback from the {@link BlackbirdController}. This callback should
 * be implemented by the client that wishes to receive/handle ads coming from Blackbird for
 * different placements.
 */
public interface AdResponseCallback {
    /**
     * Callback triggered when ad is received successfully from Blackbird for the corresponding
     * placement.
     */
    void onAdReceived(String placementId, List<BlackbirdAd> ads);

    /**
     * Callback triggered when there is any failure in getting ads from Blackbird.
     */
    void onAdRequestFailed(String placementId);
}
