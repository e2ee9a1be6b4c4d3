package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * callSuper = true makes equals and hashCode include the CloudDriveResponse fields as well as
 * these preferences.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetPreferencesResponse extends CloudDriveResponse {
    /**
     * The flags are Boolean rather than boolean, so an absent key stays null. Unboxing one
     * straight into a boolean throws a NullPointerException.
     */
    @Getter
    @JsonProperty("recognitionEnabledFamily")
    private Boolean recognitionEnabledFamily;

    @Getter
    @JsonProperty("familyName")
    private String familyName;

    @Getter
    @JsonProperty("name")
    private String name;

    /**
     * recognitionEnabled, recognitionEnabledFamily and recognitionEnabledPersonal are bound
     * separately. None is derived from the others here, so each must be read on its own.
     */
    @Getter
    @JsonProperty("recognitionEnabled")
    private Boolean recognitionEnabled;

    @Getter
    @JsonProperty("avatarNodeId")
    private String avatarNodeId;

    @Getter
    @JsonProperty("recognitionEnabledPersonal")
    private Boolean recognitionEnabledPersonal;

    @Getter
    @JsonProperty("autoAddContentToFamilyArchive")
    private Boolean autoAddContentToFamilyArchive;

    /**
     * Whether or not face recognition is enabled in this family.
     * @param recognitionEnabledFamily Whether or not face recognition is enabled in this family.
     */
    @JsonProperty("recognitionEnabledFamily")
    public void setRecognitionEnabledFamily(Boolean recognitionEnabledFamily) {
        this.recognitionEnabledFamily = recognitionEnabledFamily;
    }

    /**
     * The name of the family.
     * @param familyName The name of the family.
     */
    @JsonProperty("familyName")
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * The customer's name.
     * @param name The customer's name.
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Whether or not face recognition is enabled for this customer.
     * @param recognitionEnabled Whether or not face recognition is enabled for this customer.
     */
    @JsonProperty("recognitionEnabled")
    public void setRecognitionEnabled(Boolean recognitionEnabled) {
        this.recognitionEnabled = recognitionEnabled;
    }

    /**
     * The node ID of the customer's avatar photo.
     * @param avatarNodeId The node ID of the customer's avatar photo.
     */
    @JsonProperty("avatarNodeId")
    public void setAvatarNodeId(String avatarNodeId) {
        this.avatarNodeId = avatarNodeId;
    }

    /**
     * Whether or not personal face recognition is enabled for this customer.
     * @param recognitionEnabledPersonal Whether or not personal face recognition is enabled for this customer.
     */
    @JsonProperty("recognitionEnabledPersonal")
    public void setRecognitionEnabledPersonal(Boolean recognitionEnabledPersonal) {
        this.recognitionEnabledPersonal = recognitionEnabledPersonal;
    }

    /**
     * Whether or not the customer's content is automatically added to the Family Archive.
     * @param addContentToFamilyArchive Whether or not the customer's content is automatically added to the
     *                                  Family Archive.
     */
    @JsonProperty("autoAddContentToFamilyArchive")
    public void setAutoAddContentToFamilyArchive(Boolean addContentToFamilyArchive) {
        // The parameter name differs from the field. Jackson uses the annotation's key, so the
        // mismatch does not affect binding.
        this.autoAddContentToFamilyArchive = addContentToFamilyArchive;
    }
}
