/*
 * Face bounding box given by its size and top-left corner; the corner keys are capitalized in
 * JSON, unlike height and width, and the annotations keep that mapping.
 */
package com.amazon.clouddrive.cdasdk.cds.faces;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class BoundingBoxInfo {
    @JsonProperty("height")
    private Double height;

    @JsonProperty("width")
    private Double width;

    @JsonProperty("TopLeftCoordX")
    private Double topLeftCoordX;

    @JsonProperty("TopLeftCoordY")
    private Double topLeftCoordY;
}
