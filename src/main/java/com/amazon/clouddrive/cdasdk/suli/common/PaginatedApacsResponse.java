/*
 * Paging counters from JSON; as primitive ints, absent fields become zero rather than null.
 */
package com.amazon.clouddrive.cdasdk.suli.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class PaginatedApacsResponse {
    @JsonProperty
    private int maxResults;

    @JsonProperty
    private int offset;

    @JsonProperty
    private int count;

}
