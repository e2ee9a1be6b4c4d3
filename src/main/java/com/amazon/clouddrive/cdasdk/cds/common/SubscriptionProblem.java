/*
 * Jackson-mapped record of one subscription problem; Lombok @Data supplies accessors, equality and
 * toString, and each field binds to the JSON key named in its annotation.
 */
package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class SubscriptionProblem {
    @JsonProperty("effectiveDate")
    private String effectiveDate;

    @JsonProperty("billingPeriodNumber")
    private Long billingPeriodNumber;

    @JsonProperty("problemID")
    private String problemID;

    @JsonProperty("problemCode")
    private String problemCode;

    @JsonProperty("problemStatus")
    private String problemStatus;
}
