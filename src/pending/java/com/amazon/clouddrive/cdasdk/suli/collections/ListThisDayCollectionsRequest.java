/*
 * Extends the paginated request with a month, a day and a sort preference; month and day are ints,
 * so they read 0 until set.
 */
package com.amazon.clouddrive.cdasdk.suli.collections;

import com.amazon.clouddrive.cdasdk.suli.common.PaginatedApacsRequest;
import com.amazon.clouddrive.cdasdk.suli.common.SortPreference;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class ListThisDayCollectionsRequest extends PaginatedApacsRequest {
	@JsonProperty("month")
	private int month;
	@JsonProperty("day")
	private int day;
	@JsonProperty("sort")
	private SortPreference sort;
}
