package com.amazon.clouddrive.cdasdk.cdts;

import io.reactivex.Single;

import java.io.InputStream;

/**
 * The thumbnail service.
 */
public interface CDTSCalls {
    /**
     * Emits the image bytes as a stream; the caller closes it.
     */
    Single<InputStream> getImageThumbnail(ThumbnailRequest request);
}
