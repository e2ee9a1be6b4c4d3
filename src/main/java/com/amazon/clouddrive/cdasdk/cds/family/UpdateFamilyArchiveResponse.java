/*
 * Response to a family archive update: Jackson fills the family ID and a list of
 * FamilyArchiveNodeError entries from the same-named JSON keys, and Lombok equality includes
 * CloudDriveResponse fields.
 */
package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateFamilyArchiveResponse extends CloudDriveResponse {

    @JsonProperty("familyId")
    private String familyId;

    @JsonProperty("errors")
    private List<FamilyArchiveNodeError> errors;
}
