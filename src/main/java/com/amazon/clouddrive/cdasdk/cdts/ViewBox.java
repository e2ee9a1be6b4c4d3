package com.amazon.clouddrive.cdasdk.cdts;

import lombok.Builder;
import lombok.Data;

/**
 * The box, in pixels, a thumbnail is made for.
 */
@Data
@Builder
public class ViewBox {
    private final int width;
    private final int height;
}
