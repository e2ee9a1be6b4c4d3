/*
 * Selects reactions to delete by kind plus the inherited ReactionTopicRequest fields; it is handed
 * to createCallWithQueryParameters, not sent as a body.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Defines a request to delete reaction by query
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class DeleteReactionByQueryRequest extends ReactionTopicRequest {

    @JsonProperty("kind")
    private String kind;

    @JsonProperty("kind")
    public void setKind(String kind) {
        this.kind = kind;
    }
}
