package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.amazon.clouddrive.cdasdk.cds.common.PreferenceKey;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * preferenceKey is required. The family call uses its enum name as a URL path segment, and it is
 * also sent in the JSON body next to preferenceValue.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SetFamilyPreferenceRequest extends CloudDriveRequest {
    /**
     * The key of the preference.
     */
    @Getter
    @JsonProperty("preferenceKey")
    private PreferenceKey preferenceKey;

    /**
     * The value of the preference.
     */
    @Getter
    @JsonProperty("preferenceValue")
    private String preferenceValue;

    /**
     * The key of the preference.
     * @param preferenceKey The key of the preference.
     */
    @JsonProperty("preferenceKey")
    public void setPreferenceKey(PreferenceKey preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    /**
     * The value of the preference.
     * @param preferenceValue The value of the preference.
     */
    @JsonProperty("preferenceValue")
    public void setPreferenceValue(String preferenceValue) {
        this.preferenceValue = preferenceValue;
    }

}
