// Stand-in for the APL renderer's MediaObjectFilter (com.amazon.apl.android.sgcontent.filters): one scene-graph image filter.
package com.amazon.apl.android.sgcontent.filters;

import com.amazon.apl.android.media.MediaObject;

public abstract class MediaObjectFilter implements Filter {
    public abstract MediaObject mediaObject();

    public static MediaObjectFilter create(MediaObject mediaObject) {
        return new AutoValue_MediaObjectFilter(mediaObject);
    }
}
