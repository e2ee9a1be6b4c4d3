/*
 * Jackson target for the bulk summary reply, which splits results into a map of summaries and a
 * map of error strings, each keyed by string.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Contains bulk get reaction summaries response
 */
@Getter
@ToString
@EqualsAndHashCode
public class BulkGetReactionSummariesResponse {

    @JsonProperty("summaryMap")
    private Map<String, ReactionSummaryResponse> summaryMap;

    /**
     * A map absent from the JSON stays null, since its setter is never called, so check both maps
     * before reading.
     */
    @JsonProperty("errorMap")
    private Map<String, String> errorMap;

    @JsonProperty("summaryMap")
    public void setSummaryMap(Map<String, ReactionSummaryResponse> summaryMap) {
        this.summaryMap = summaryMap;
    }

    @JsonProperty("errorMap")
    public void setErrorMap(Map<String, String> errorMap) {
        this.errorMap = errorMap;
    }
}
