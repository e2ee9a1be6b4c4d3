/*
 * Jackson-mapped subscription record whose dates use the ISO8601 type and which nests a pending
 * plan, next-bill details and a list of problems; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class Subscription
{
    @JsonProperty("subscriptionId")
    private String subscriptionId;

    @JsonProperty("planId")
    private String planId;

    @JsonProperty("marketplaceId")
    private String marketplaceId;

    @JsonProperty("status")
    private String status;

    /**
     * Long, not long, so a missing gracePeriod stays null instead of becoming zero.
     */
    @JsonProperty("gracePeriod")
    private Long gracePeriod;

    @JsonProperty("currentBillingPeriod")
    private Long currentBillingPeriod;

    @JsonProperty("currentContractPeriod")
    private Long currentContractPeriod;

    @JsonProperty("contractEndDate")
    private ISO8601 contractEndDate;

    @JsonProperty("contractStartDate")
    private ISO8601 contractStartDate;

    @JsonProperty("subscriptionStartDate")
    private ISO8601 subscriptionStartDate;

    @JsonProperty("statusStartDate")
    private ISO8601 statusStartDate;

    @JsonProperty("pendingPlan")
    private PendingPlan pendingPlan;

    @JsonProperty("nextBillDetails")
    private NextBillingDetails nextBillDetails;

    /**
     * Stays null, not an empty list, when the JSON has no openProblems key.
     */
    @JsonProperty("openProblems")
    private List<SubscriptionProblem> openProblems;

    /**
     * Lombok names this getter getIsAutoRenewEnabled, since the field is a boxed Boolean.
     */
    @JsonProperty("isAutoRenewEnabled")
    private Boolean isAutoRenewEnabled;

    @JsonProperty("isMFARequired")
    private Boolean isMFARequired;
}
