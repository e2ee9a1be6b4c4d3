package com.amazon.clouddrive.cdasdk.dps.collections;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Base of the collection requests.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public abstract class DPSCollectionsRequest extends DPSRequest {
}
