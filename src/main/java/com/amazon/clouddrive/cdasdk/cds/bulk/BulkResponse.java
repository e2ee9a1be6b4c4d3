/*
 * Adds an errorMap from string keys to integers onto CloudDrivePartialError; because callSuper is
 * true, equality and hashing also compare the inherited fields.
 */
package com.amazon.clouddrive.cdasdk.cds.bulk;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDrivePartialError;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class BulkResponse extends CloudDrivePartialError {

    @JsonProperty("errorMap")
    private Map<String, Integer> errorMap;
}
