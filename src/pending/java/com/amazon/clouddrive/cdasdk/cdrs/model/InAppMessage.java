/*
 * Jackson-mapped data holder for one in-app message: its campaign identity, display priority,
 * dismissibility, category and topic, its creation and expiry dates, and the name and content of
 * its template.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * In-App Message attributes.
 */
@Data
public class InAppMessage {
    @JsonProperty("campaignId")
    private String campaignId;

    @JsonProperty("campaignName")
    private String campaignName;

    /**
     * Boxed types let a missing priority or isDismissible stay null.
     */
    @JsonProperty("priority")
    private Integer priority;

    @JsonProperty("isDismissible")
    private Boolean isDismissible;

    @JsonProperty("category")
    private String category;

    @JsonProperty("topic")
    private String topic;

    /**
     * Dates are held as the ISO8601 wrapper type rather than as plain strings.
     */
    @JsonProperty("createdDate")
    private ISO8601 createdDate;

    @JsonProperty("expiryDate")
    private ISO8601 expiryDate;

    @JsonProperty("templateName")
    private String templateName;

    @JsonProperty("templateContent")
    private String templateContent;
}
