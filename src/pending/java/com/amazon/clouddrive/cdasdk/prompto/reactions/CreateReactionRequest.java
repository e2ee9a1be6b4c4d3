/*
 * Body for creating a reaction: a reaction id, kind and body text added to the fields inherited
 * from ReactionTopicRequest.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Defines a request to create reaction.
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class CreateReactionRequest extends ReactionTopicRequest {

    /**
     * These three fields are caller-supplied; nothing here fills in or checks them, so unset ones
     * stay null.
     */
    @JsonProperty("reactionId")
    private String reactionId;

    @JsonProperty("kind")
    private String kind;

    @JsonProperty("body")
    private String body;

    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    @JsonProperty("kind")
    public void setKind(String kind) {
        this.kind = kind;
    }

    @JsonProperty("reactionId")
    public void setReactionId(String reactionId) {
        this.reactionId = reactionId;
    }
}
