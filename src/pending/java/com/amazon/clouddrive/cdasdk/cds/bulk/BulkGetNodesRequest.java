/*
 * Versioned node request naming several nodes by id, plus options under same-named JSON keys: an
 * AssetMapping, a fields string, a lowResThumbnail string, a shareId and a boxed Boolean tempLink
 * that may be null. Equality also includes the inherited fields.
 */
package com.amazon.clouddrive.cdasdk.cds.bulk;

import com.amazon.clouddrive.cdasdk.cds.common.AssetMapping;
import com.amazon.clouddrive.cdasdk.cds.common.VersionedNodeRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class BulkGetNodesRequest extends VersionedNodeRequest {
    @JsonProperty("nodeIds")
    private List<String> nodeIds;

    @JsonProperty("assetMapping")
    private AssetMapping assetMapping;

    @JsonProperty("fields")
    private String fields;

    @JsonProperty("lowResThumbnail")
    private String lowResThumbnail;

    @JsonProperty("shareId")
    private String shareId;

    @JsonProperty("tempLink")
    private Boolean tempLink;
}
