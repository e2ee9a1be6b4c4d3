/*
 * Process-wide store of fetched hint lists and of hint caption-to-id lookups, shared by every
 * CuesClient through getInstance. Both tables are Guava caches holding at most 1000 entries each,
 * and each entry is dropped 24 hours after it was written. invalidateAll empties both together, as
 * CuesClient does when the default locale differs from the stored one.
 */
package com.amazon.cues.client;

import com.amazon.cues.commons.HintInfo;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HintsCache {

    private static HintsCache sINSTANCE;
    private static final int CACHE_SIZE = 1000;
    private static final int TTL = 24; // time in hours
    private String mLocale;
    private final Cache<Integer, List<HintInfo>> mCache;
    private final Cache<String, String> mHintTextToIdCache;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized HintsCache getInstance() {
        if (sINSTANCE == null) {
            sINSTANCE = new HintsCache();
        }
        return sINSTANCE;
    }

    private HintsCache() {
        mCache = CacheBuilder.newBuilder().maximumSize(CACHE_SIZE).
                expireAfterWrite(TTL, TimeUnit.HOURS).build();
        mHintTextToIdCache = CacheBuilder.newBuilder().maximumSize(CACHE_SIZE).
                expireAfterWrite(TTL, TimeUnit.HOURS).build();
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public String getLocale() {
        return mLocale;
    }

    public void invalidateAll() {
        mCache.invalidateAll();
        mHintTextToIdCache.invalidateAll();
    }

    /**
     * Only the int hash of the joined text is kept; for example, JSON {} with 5 hints hashes the
     * string {}-5.
     */
    public int getCacheKey(String inputContextJson, int maxHints) {
        return String.format("%s-%s", inputContextJson, maxHints).hashCode();
    }

    /**
     * Returns false both when the key was never stored and when its entry was evicted or expired.
     */
    public boolean contains(int cacheKey) {
        return mCache.getIfPresent(cacheKey) != null;
    }

    public List<HintInfo> getHintInfo(Integer cacheKey) {
        return mCache.getIfPresent(cacheKey);
    }

    public void addToCache(Integer cacheKey, List<HintInfo> hints) {
        mCache.put(cacheKey,hints);
    }

    /**
     * A caption seen again overwrites its earlier id.
     */
    public void addHintTextToIdCache(String caption, String hintId) {
        mHintTextToIdCache.put(caption, hintId);
    }

    public boolean containsHintTextKey(String hintText) {
        return mHintTextToIdCache.getIfPresent(hintText) != null;
    }

    public String getHintIdFromCache(String hintText) {
        return mHintTextToIdCache.getIfPresent(hintText);
    }
}
