package com.amazon.setu.androidclientlibrary;

import com.amazon.adssetuservice.UnifiedBaseAd;

import java.util.List;

/**
 * getAds declares no checked exceptions, so the exceptions AdManagerV2 lists in its throws clause
 * must be unchecked for it to compile as an implementation.
 */
public interface BaseAdManager {
    /**
     * Fetches a list of ads from Setu corresponding to the given list of placements. Use
     * {@link UnifiedBaseAd#placementId} to map the ads to their corresponding placements.
     *
     * @param placements List of placements  to query ads to render corresponding to those placements
     * @param sessionId  String that uniquely identifies the session. To be universally unique,
     *                   please generate long, random and UUID string for this parameter.
     * @return List of ads to render corresponding to the placements specified
     */
    List<UnifiedBaseAd> getAds(List<String> placements, String sessionId);
}
