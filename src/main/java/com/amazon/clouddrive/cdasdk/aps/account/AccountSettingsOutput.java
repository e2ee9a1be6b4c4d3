/*
 * Carries the Jackson-bound flags that record which tooltips, notices, popups and widgets have
 * been seen. Lombok supplies the accessors, equality and toString.
 */
package com.amazon.clouddrive.cdasdk.aps.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AccountSettingsOutput {
    /**
     * These are boxed Booleans rather than booleans, so a key missing from the JSON stays null
     * instead of reading as false.
     */
    @JsonProperty("seenTooltips")
    private Boolean seenTooltips;

    @JsonProperty("seenInviteNotice")
    private Boolean seenInviteNotice;

    @JsonProperty("seenPrimePhotosPopup")
    private Boolean seenPrimePhotosPopup;

    @JsonProperty("seenFamilyVaultInvitationWidget")
    private Boolean seenFamilyVaultInvitationWidget;

    @JsonProperty("seenFamilyVaultEducationWidget")
    private Boolean seenFamilyVaultEducationWidget;
}
