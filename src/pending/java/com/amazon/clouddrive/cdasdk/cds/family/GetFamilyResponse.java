package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.amazon.clouddrive.cdasdk.cds.common.CustomerInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * callSuper = true makes equals and hashCode include the CloudDriveResponse fields, so two
 * responses with equal family data can still differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetFamilyResponse extends CloudDriveResponse {
    @Getter
    @JsonProperty("familyId")
    private String familyId;
    @Getter
    @JsonProperty("adminId")
    private String adminId;
    /**
     * Comparing callerId with adminId shows whether the caller is the family administrator.
     */
    @Getter
    @JsonProperty("callerId")
    private String callerId;
    /**
     * members stays null, not an empty list, when the response leaves the key out.
     */
    @Getter
    @JsonProperty("members")
    private List<CustomerInfo> members;
    @Getter
    @JsonProperty("familyName")
    private String familyName;

    /**
     * The ID of the family.
     * @param familyId The ID of the family.
     */
    @JsonProperty("familyId")
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * The customer ID of the family administrator.
     * @param adminId The customer ID of the family administrator.
     */
    @JsonProperty("adminId")
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    /**
     * The customer ID of the caller of the getFamily request.
     * @param callerId The customer ID of the caller of the getFamily request.
     */
    @JsonProperty("callerId")
    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    /**
     * The members of the family.
     * @param members The members of the family.
     */
    @JsonProperty("members")
    public void setMembers(List<CustomerInfo> members) {
        this.members = members;
    }

    /**
     * Family name
     * @param familyName Family name
     */
    @JsonProperty("familyName")
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
