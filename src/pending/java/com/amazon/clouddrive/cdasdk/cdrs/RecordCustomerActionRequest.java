/*
 * Carries a customer action, made up of sourceId, identifier and an ActionStatus, on top of
 * CDRSServiceRequest. equals and hashCode also compare inherited fields, while toString shows only
 * the three declared here. Jackson maps each field through its paired annotated setter.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public class RecordCustomerActionRequest extends CDRSServiceRequest {
    @JsonProperty("sourceId")
    private String sourceId;

    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("actionStatus")
    private ActionStatus actionStatus;

    @JsonProperty("actionStatus")
    public void setActionStatus(ActionStatus actionStatus) {
        this.actionStatus = actionStatus;
    }

    @JsonProperty("identifier")
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @JsonProperty("sourceId")
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

}
