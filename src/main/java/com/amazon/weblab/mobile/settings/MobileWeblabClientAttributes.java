/*
 * Stores a client's identity and its registered weblabs, each name mapped to its default treatment
 * in a concurrent map. Registration validates both strings, and lookups return false or null for
 * unknown or null names instead of throwing.
 */
package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileWeblabClientAttributes implements IMobileWeblabClientAttributes {

    private final String mIdentifier;
    private final String mApplicationName;
    private final String mApplicationVersion;
    private final MobileWeblabOS mOs;
    private final String mOsVersion;
    /**
     * Fixed to PROD; nothing in this class changes it.
     */
    private final MobileWeblabDomain mDomain = MobileWeblabDomain.PROD;
    /**
     * ConcurrentHashMap rejects null keys and values, so the null checks in addWeblab, hasWeblab
     * and getWeblabTreatment keep nulls from reaching it.
     */
    private final Map<String, String> mWeblabs = new ConcurrentHashMap<>();

    public MobileWeblabClientAttributes(String identifier, String applicationName,
            String applicationVersion, MobileWeblabOS os, String osVersion) {
        mIdentifier = identifier;
        mApplicationName = applicationName;
        mApplicationVersion = applicationVersion;
        mOs = os;
        mOsVersion = osVersion;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    @Override
    public MobileWeblabDomain getDomain() {
        return mDomain;
    }

    @Override
    public void addWeblab(String weblabName, String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        if (weblabName == null || weblabName.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be null or empty");
        }
        if (defaultTreatment == null || defaultTreatment.isEmpty()) {
            throw new IllegalArgumentException("defaultTreatment can't be null or empty");
        }
        // Adding a name again replaces its default: addWeblab("W", "C") then addWeblab("W", "T1")
        // leaves getWeblabTreatment("W") returning "T1". No count limit is checked here.
        mWeblabs.put(weblabName, defaultTreatment);
    }

    @Override
    public boolean hasWeblab(String weblabName) {
        return weblabName != null && mWeblabs.containsKey(weblabName);
    }

    @Override
    public String getWeblabTreatment(String weblabName) {
        return weblabName == null ? null : mWeblabs.get(weblabName);
    }
}
