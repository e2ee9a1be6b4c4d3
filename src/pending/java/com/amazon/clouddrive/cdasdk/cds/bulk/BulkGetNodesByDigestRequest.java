/*
 * Sends a list of digest strings with one DigestType for the whole list; equality also covers the
 * inherited CloudDriveRequest fields.
 */
package com.amazon.clouddrive.cdasdk.cds.bulk;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class BulkGetNodesByDigestRequest extends CloudDriveRequest {
    @JsonProperty("digestList")
    private List<String> digestList;

    @JsonProperty("digestType")
    private DigestType digestType;
}
