/*
 * Adds the requested collection to the fields of the paginated response, read from the JSON key
 * collection, with equality covering both.
 */
package com.amazon.clouddrive.cdasdk.suli.collections;

import com.amazon.clouddrive.cdasdk.suli.common.Collection;
import com.amazon.clouddrive.cdasdk.suli.common.PaginatedApacsResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class GetCollectionContentsResponse extends PaginatedApacsResponse {

    @JsonProperty("collection")
    private Collection collection;
}
