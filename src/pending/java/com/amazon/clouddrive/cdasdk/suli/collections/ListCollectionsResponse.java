/*
 * Carries a page of collections with a collage narrative; nextToken and totalCount are declared
 * here directly, since the class extends no paginated base type.
 */
package com.amazon.clouddrive.cdasdk.suli.collections;

import com.amazon.clouddrive.cdasdk.suli.common.CollageNarrative;
import com.amazon.clouddrive.cdasdk.suli.common.Collection;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class ListCollectionsResponse {

    @JsonProperty("collections")
    private List<Collection> collections;

    @JsonProperty("collageNarrative")
    private CollageNarrative collageNarrative;

    @JsonProperty("nextToken")
    private String nextToken;

    @JsonProperty("totalCount")
    private long totalCount;
}
