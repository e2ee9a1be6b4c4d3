// Stand-in for the APL renderer's media sources (com.amazon.apl.android.primitive.MediaSources): only its
// MediaSource value, in AutoValue's shape (the generated AutoValue_MediaSources_MediaSource is what builder() builds).
package com.amazon.apl.android.primitive;

import com.amazon.apl.android.media.TextTrack;

import java.util.List;
import java.util.Map;

public class MediaSources {
    /** One media source: where it plays from, for how long, how often, and with which headers and text tracks. */
    public abstract static class MediaSource {
        public abstract String url();

        public abstract int duration();

        public abstract int repeatCount();

        public abstract int offset();

        public abstract Map<String, String> headers();

        public abstract List<TextTrack> textTracks();

        public static Builder builder() {
            return new AutoValue_MediaSources_MediaSource.Builder();
        }

        public abstract static class Builder {
            public abstract Builder url(String value);

            public abstract Builder duration(int value);

            public abstract Builder repeatCount(int value);

            public abstract Builder offset(int value);

            public abstract Builder headers(Map<String, String> value);

            public abstract Builder textTracks(List<TextTrack> value);

            public abstract MediaSource build();
        }
    }
}
