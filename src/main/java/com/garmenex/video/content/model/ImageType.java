package com.garmenex.video.content.model;

/**
 * Keys of a content item's image map: background (BG) and thumbnail (TN) images by shape.
 */
public enum ImageType {
    PORTRAIT_BG("portraitBackground"),
    SQUARE_BG("squareBackground"),
    LANDSCAPE_BG("landscapeBackground"),
    PORTRAIT_TN("portraitThumbnail"),
    SQUARE_TN("squareThumbnail"),
    LANDSCAPE_TN("landscapeThumbnail");

    private final String value;

    ImageType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
