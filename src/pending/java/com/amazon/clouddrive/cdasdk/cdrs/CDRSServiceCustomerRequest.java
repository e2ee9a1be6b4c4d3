package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equality include the inherited resourceVersion, lang and applicationId
 * fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
/**
 * Serializable object that helps build the regular url params for CDRS requests that contain optional and required fields
 */
public class CDRSServiceCustomerRequest extends CDRSServiceRequest {


    @JsonProperty("customerId")
    private String customerId;

}
