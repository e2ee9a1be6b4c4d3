/*
 * Lombok data bean carrying collection ids as a JSON list under collectionIds, with equality that
 * includes the inherited DPSCollectionsRequest fields.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  Request parameters for getting collections by id.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetCollectionsByIdRequest extends DPSCollectionsRequest {
    @JsonProperty("collectionIds")
    private List<String> collectionIds;
}
