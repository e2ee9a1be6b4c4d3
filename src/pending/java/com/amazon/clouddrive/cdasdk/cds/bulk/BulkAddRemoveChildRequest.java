/*
 * Extends VersionedNodeRequest with an op string, a list of strings under value, a parentId and a
 * ConflictResolution, each written under the JSON key of the same name. Lombok equality also
 * includes the inherited versioned-node fields.
 */
package com.amazon.clouddrive.cdasdk.cds.bulk;

import com.amazon.clouddrive.cdasdk.cds.common.ConflictResolution;
import com.amazon.clouddrive.cdasdk.cds.common.VersionedNodeRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class BulkAddRemoveChildRequest extends VersionedNodeRequest {
    @JsonProperty("op")
    private String op;

    @JsonProperty("value")
    private List<String> value;

    @JsonProperty("parentId")
    private String parentId;

    @JsonProperty("conflictResolution")
    private ConflictResolution conflictResolution;
}
