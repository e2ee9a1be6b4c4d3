package com.amazon.clouddrive.cdasdk.cdts;

import lombok.Builder;
import lombok.Data;

/**
 * A thumbnail of one image node; a null quality leaves the service's default.
 */
@Data
@Builder
public class ThumbnailRequest {
    private final String nodeId;
    private final String ownerId;
    private final ViewBox viewBox;
    private final FitType fitType;
    private final Integer quality;
}
