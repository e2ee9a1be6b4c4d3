/*
 * Adds filter, inclusion, curation, view medium and date fields to the paginated collection
 * request, and maps each field to its JSON name.
 */
package com.amazon.clouddrive.cdasdk.suli.collections;

import com.amazon.clouddrive.cdasdk.suli.common.PaginatedCollectionRequest;
import com.amazon.clouddrive.cdasdk.suli.common.ViewMedium;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class GetCollectionContentsRequest extends PaginatedCollectionRequest {

    @JsonProperty("filters")
    private String filters;

    @JsonProperty("includeAll")
    private Boolean includeAll;

    @JsonProperty("includeVS")
    private Boolean includeVS;

    /**
     * The int fields default to 0 when unset and cannot be null, unlike the Boolean flags.
     */
    @JsonProperty("curateMin")
    private int curateMin;

    @JsonProperty("viewMedium")
    private ViewMedium viewMedium;

    @JsonProperty("day")
    private int day;

    @JsonProperty("month")
    private int month;

    @JsonProperty("year")
    private int year;
}
