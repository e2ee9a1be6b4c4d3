/*
 * Jackson-mapped record of one subscription problem, with a Status value and an ISO8601 effective
 * date; Lombok @Data adds accessors and equality.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class SubscriptionProblem
{
    @JsonProperty("id")
    private String id;

    @JsonProperty("status")
    private Status status;

    @JsonProperty("effectiveDate")
    private ISO8601 effectiveDate;

    @JsonProperty("problemCode")
    private String problemCode;
}
