/*
 * Request payload naming a family, lists of nodes to add to and remove from its archive, and an
 * event type; Lombok generates accessors, and its equality also compares CloudDriveRequest's
 * fields.
 */
package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateFamilyArchiveRequest extends CloudDriveRequest {

    @JsonProperty("familyId")
    private String familyId;

    @JsonProperty("nodesToAdd")
    private List<String> nodesToAdd;

    @JsonProperty("nodesToRemove")
    private List<String> nodesToRemove;

    @JsonProperty("eventType")
    private String eventType;
}
