/*
 * Enumerates the known lifecycle module names and binds each one to the attributes class for that
 * module. A lookup table built once when the class loads is keyed by upper-cased constant names.
 * valueOfOrNull uses it to match strings without regard to case. Unlike valueOf, it returns null
 * for null or unknown input instead of throwing.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps.DPSAllSetAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps.DPSOnboardingAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps.DPSPreCooperAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps.DPSWelcomeAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue.FTUEBiometricModuleAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue.FTUECreateSlideshowAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue.FTUENotificationPermissionAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue.FTUEStorageAndUploadAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue.FTUEStorageUpsellAttributes;
import com.amazon.clouddrive.cdasdk.cdrs.model.attributes.spf.SPFUploadContentFTUEAttributes;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lifecycle module names.
 */
public enum ModuleName {
    // Mapping of ModuleName to attributes class.
    StorageAndUploadFTUEV1(FTUEStorageAndUploadAttributes.class),
    NotificationPermissionsFTUEV1(FTUENotificationPermissionAttributes.class),
    MemoriesOnTheEdgeFTUEV1(FTUECreateSlideshowAttributes.class),
    DPSPreCooperFTUEV1(DPSPreCooperAttributes.class),
    DPSWelcomeFTUEV1(DPSWelcomeAttributes.class),
    DPSOnboardingFTUEV1(DPSOnboardingAttributes.class),
    DPSFTUEV1(DPSAllSetAttributes.class),
    StorageUpsellFTUEV1(FTUEStorageUpsellAttributes.class),
    SPFUploadContentFTUEV1(SPFUploadContentFTUEAttributes.class),
    /**
     * The three SPF constants share one attributes class, so an attributes class does not identify
     * a single module name.
     */
    SPFInvitePeopleFTUEV1(SPFUploadContentFTUEAttributes.class),
    SPFAllSetFTUEV1(SPFUploadContentFTUEAttributes.class),
    BiometricFTUEV1(FTUEBiometricModuleAttributes.class);

    /**
     * Raw Class type, so callers get an unparameterized Class back.
     */
    private final Class attributeClass;

    ModuleName(final Class attributeClass) {
        this.attributeClass = attributeClass;
    }

    public Class getAttributeClass() {
        return this.attributeClass;
    }

    /**
     * No two constant names differ only in case, so no put overwrites another entry.
     */
    private static final Map<String, ModuleName> UPPER_MAP;
    static {
        final Map<String, ModuleName> map = new HashMap<>();
        for (ModuleName value : values()) {
            // Locale.ROOT keeps upper-casing independent of the default locale; a Turkish locale
            // would otherwise turn the i in Biometric into a dotted capital and break the match.
            map.put(value.name().toUpperCase(Locale.ROOT), value);
        }
        UPPER_MAP = map;
    }

    /**
     * Check for a known enumeration value. Like valueOf(), but null-tolerant and case-insensitive.
     *
     * - Case insensitive matching.
     * - return null if input is null
     */
    public static ModuleName valueOfOrNull(final String key) {
        // Both sides are upper-cased, so "dpsftuev1" becomes "DPSFTUEV1" and returns DPSFTUEV1,
        // while "unknown" finds no key and returns null.
        return (key == null) ? null : UPPER_MAP.get(key.toUpperCase(Locale.ROOT));
    }
}
