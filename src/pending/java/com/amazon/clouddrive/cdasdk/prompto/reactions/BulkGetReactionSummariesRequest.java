/*
 * Holds the topics whose reaction summaries are wanted, alongside the group fields inherited from
 * GroupRequest.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import com.amazon.clouddrive.cdasdk.prompto.common.GroupRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A request to bulk get reaction summaries
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class BulkGetReactionSummariesRequest extends GroupRequest {

    /**
     * Null until setTopics runs; equality also compares the inherited GroupRequest fields.
     */
    @JsonProperty("topics")
    private List<String> topics;

    @JsonProperty("topics")
    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
