/*
 * Adds offset, limit, token and previous-page paging fields to APACSRequest; boxed types leave
 * unset fields null.
 */
package com.amazon.clouddrive.cdasdk.suli.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also compares inherited fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class PaginatedApacsRequest extends APACSRequest {

    @JsonProperty
    private Integer offset;

    @JsonProperty
    private Integer limit;

    @JsonProperty
    private String token;

    @JsonProperty
    private Boolean fetchPrevPage;

}
