package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Describes a plan pending to start on a specific date.
 */
@Data
public class PendingPlan {

        /**
         * Each field stays null when its JSON key is absent; dates are not checked here.
         */
        @JsonProperty("planId") private String planId;

        @JsonProperty("endDate") private ISO8601 endDate;

        @JsonProperty("startDate") private ISO8601 startDate;
}
