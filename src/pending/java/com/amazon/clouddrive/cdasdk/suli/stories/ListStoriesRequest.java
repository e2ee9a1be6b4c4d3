package com.amazon.clouddrive.cdasdk.suli.stories;

import com.amazon.clouddrive.cdasdk.suli.common.PaginatedApacsRequest;
import com.amazon.clouddrive.cdasdk.suli.common.SortPreference;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality includes the paging fields from PaginatedApacsRequest, but toString shows only the
 * fields here.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public class ListStoriesRequest extends PaginatedApacsRequest {

    /**
     * Minimum score filter level
     */
    @JsonProperty("scoreFilterLevel")
    @Getter
    @Setter
    private ScoreFilterLevel scoreFilterLevel;

    /**
     * set to true if including count in response
     */
    @JsonProperty("includeCount")
    @Getter
    @Setter
    private Boolean includeCount;

    /**
     * set this value to descending/ascending to get response sorted
     */
    @JsonProperty("sort")
    @Getter
    @Setter
    private SortPreference sort;

    /**
     * If includeCollectionType is set to true, then include collectionType
     * field in response.
     */
    @JsonProperty("includeCollectionType")
    @Getter
    @Setter
    private Boolean includeCollectionType;

    /**
     * This is a boxed Boolean, so null leaves the flag unset, which is distinct from an explicit
     * false.
     */
    @JsonProperty("includeFilters")
    @Getter
    @Setter
    private Boolean includeFilters;

    /**
     * This is a free-form string, and this class never checks the value.
     */
    @JsonProperty("type")
    @Getter
    @Setter
    private String type;
}
