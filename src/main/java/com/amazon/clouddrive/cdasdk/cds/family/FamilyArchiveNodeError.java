package com.amazon.clouddrive.cdasdk.cds.family;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.Getter;

/**
 * Error entry for a single node. Each field stays null when the response omits its key. The
 * setters repeat the field's JSON names so Jackson binds through them.
 */
@Data
public class FamilyArchiveNodeError {

    /**
     * The node ID of the failed node.
     */
    @Getter
    @JsonProperty("nodeId")
    private String nodeId;

    /**
     * The error code for the failure reason.
     */
    @Getter
    @JsonProperty("errorCode")
    private String errorCode;

    /**
     * The error message for the failure reason.
     */
    @Getter
    @JsonProperty("errorMessage")
    private String errorMessage;

    /**
     * The node ID of the failed node.
     * @param nodeId The node ID of the failed node.
     */
    @JsonProperty("nodeId")
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * The error code for the failure reason.
     * @param errorCode The error code for the failure reason.
     */
    @JsonProperty("errorCode")
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The error message for the failure reason.
     * @param errorMessage The error message for the failure reason.
     */
    @JsonProperty("errorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
