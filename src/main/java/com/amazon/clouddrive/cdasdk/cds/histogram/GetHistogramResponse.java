/*
 * Histogram result filled by Jackson, where countMap maps each key string to a Long count;
 * Lombok's generated equality also compares the inherited CloudDriveResponse fields.
 */
package com.amazon.clouddrive.cdasdk.cds.histogram;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetHistogramResponse extends CloudDriveResponse {

    @JsonProperty("countMap")
    private Map<String,Long> countMap;

}
