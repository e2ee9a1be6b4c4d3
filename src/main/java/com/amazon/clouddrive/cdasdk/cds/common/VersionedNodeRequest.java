/*
 * Request that carries a resource version on top of the inherited request fields; equality and
 * hashing include the superclass fields through callSuper.
 */
package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class VersionedNodeRequest extends CloudDriveRequest {
    @JsonProperty("resourceVersion")
    private ResourceVersion resourceVersion;
}
