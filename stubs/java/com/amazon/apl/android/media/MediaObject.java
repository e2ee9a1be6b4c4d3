// Stand-in for the APL renderer's media object (com.amazon.apl.android.media): the media a filter or
// component shows, named by its URL.
package com.amazon.apl.android.media;

public class MediaObject {
    private final String mUrl;

    public MediaObject(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
