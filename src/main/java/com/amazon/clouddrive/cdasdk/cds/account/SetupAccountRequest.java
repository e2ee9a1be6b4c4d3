/*
 * Request body carrying a termsOfUse string and an overrideMarketplaceId string under JSON keys of
 * the same names; Lombok equality also compares the inherited CloudDriveRequest fields.
 */
package com.amazon.clouddrive.cdasdk.cds.account;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class SetupAccountRequest extends CloudDriveRequest {

    /**
     * Your Terms of Use content.
     */
    @JsonProperty("termsOfUse")
    private String termsOfUse;

    @JsonProperty("overrideMarketplaceId")
    private String overrideMarketplaceId;
}
