package com.amazon.clouddrive.cdasdk.dps.common;

import lombok.Data;

/**
 * Base of every device personalization service request.
 */
@Data
public abstract class DPSRequest {
}
