package com.amazon.ftv.ambient.ambientphotos.utils;

/**
 * Receivers match these action strings exactly, so changing a value breaks delivery without any
 * error.
 */
public final class AmbientConstants {
    public static final String LOG_PREFIX = "AmbientPhotos-";
    public static final Long AMBIENT_FADEOUT_TIME = 300L;

    public static final String SOURCE_STOCK_CONTENT = "AmbientStockContent";
    // broadcast intent to notify the collection update for ambience UI
    public static final String ACTION_COLLECTION_UPDATE = "com.amazon.tv.ftvambient.collection.update";
    // broadcast intent to notify the content provider update for ambience UI
    public static final String ACTION_PROVIDER_UPDATE = "com.amazon.tv.ftvambient.provider.update";
    public static final String ACTION_AMBIENT_APK_NEED_UPDATE = "com.amazon.tv.ftvambient.apkneedsupdate";
    public static final String AMBIENT_METRIC_PROGRAM_NAME = "AmazonPhotosAmbient";

    public static final String ACTION_DYNAMIC_ART_LOAD_FAILURE = "com.amazon.tv.ftvambient.dynamicartloadfailure";

    public static final String DEFAULT_COLLECTION = "amazonCollection-default";

    private AmbientConstants() {
        // not called
    }
}
