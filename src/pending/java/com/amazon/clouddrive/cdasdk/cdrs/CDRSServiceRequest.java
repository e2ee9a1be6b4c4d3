package com.amazon.clouddrive.cdasdk.cdrs;

import com.amazon.clouddrive.cdasdk.prompto.common.ResourceVersion;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Package-private, so code outside this package reaches these fields only through public
 * subclasses.
 */
@Data
/**
 * Serializable object that helps build the regular url params for CDRS requests that contain optional and required fields
 */
class CDRSServiceRequest {

    @JsonProperty("resourceVersion")
    private ResourceVersion resourceVersion;

    @JsonProperty("lang")
    private String lang;

    @JsonProperty("applicationId")
    private String applicationId;

}
