/*
 * Holds one media source's url, duration, repeat count, offset, request headers and text tracks as
 * an immutable value. The value is filled in through the nested Builder and then read back through
 * accessors. Builder setters record each property, and build checks that all six were given before
 * it calls the private constructor, so every instance has a non-null url, headers and textTracks.
 * equals and hashCode both cover all six properties, so equal sources act as the same key in
 * hash-based collections.
 */
package com.amazon.apl.android.primitive;

import com.amazon.apl.android.media.TextTrack;

import java.util.List;
import java.util.Map;

/**
 * @see MediaSources.MediaSource
 */
final class AutoValue_MediaSources_MediaSource extends MediaSources.MediaSource {

  private final String url;

  private final int duration;

  private final int repeatCount;

  private final int offset;

  private final Map<String, String> headers;

  private final List<TextTrack> textTracks;

  private AutoValue_MediaSources_MediaSource(
      String url,
      int duration,
      int repeatCount,
      int offset,
      Map<String, String> headers,
      List<TextTrack> textTracks) {
    this.url = url;
    this.duration = duration;
    this.repeatCount = repeatCount;
    this.offset = offset;
    this.headers = headers;
    this.textTracks = textTracks;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public int duration() {
    return duration;
  }

  @Override
  public int repeatCount() {
    return repeatCount;
  }

  @Override
  public int offset() {
    return offset;
  }

  @Override
  public Map<String, String> headers() {
    return headers;
  }

  @Override
  public List<TextTrack> textTracks() {
    return textTracks;
  }

  @Override
  public String toString() {
    return "MediaSource{"
        + "url=" + url + ", "
        + "duration=" + duration + ", "
        + "repeatCount=" + repeatCount + ", "
        + "offset=" + offset + ", "
        + "headers=" + headers + ", "
        + "textTracks=" + textTracks
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity check returns true without comparing any fields.
    if (o == this) {
      return true;
    }
    // Any MediaSources.MediaSource implementation can be equal, because the other side's values
    // are read through its accessors rather than its fields.
    if (o instanceof MediaSources.MediaSource) {
      MediaSources.MediaSource that = (MediaSources.MediaSource) o;
      // Dereferencing url, headers and textTracks here cannot throw, because build rejects null
      // for each of them.
      return (this.url.equals(that.url()))
           && (this.duration == that.duration())
           && (this.repeatCount == that.repeatCount())
           && (this.offset == that.offset())
           && (this.headers.equals(that.headers()))
           && (this.textTracks.equals(that.textTracks()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each property in the same order equals uses, multiplies by 1000003 and
    // then XORs in that property's hash; int overflow wraps silently. For a url hash u, the first
    // two steps give 1000003 ^ u.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= url.hashCode();
    h$ *= 1000003;
    h$ ^= duration;
    h$ *= 1000003;
    h$ ^= repeatCount;
    h$ *= 1000003;
    h$ ^= offset;
    h$ *= 1000003;
    h$ ^= headers.hashCode();
    h$ *= 1000003;
    h$ ^= textTracks.hashCode();
    return h$;
  }

  /**
   * Collects properties one at a time; the boxed Integer fields start as null so build can tell an
   * unset duration from an explicit 0.
   */
  static final class Builder extends MediaSources.MediaSource.Builder {
    private String url;
    private Integer duration;
    private Integer repeatCount;
    private Integer offset;
    private Map<String, String> headers;
    private List<TextTrack> textTracks;
    @Override
    public MediaSources.MediaSource.Builder url(String url) {
      // Null is rejected in the setter so the failure points at the caller; the headers and
      // textTracks setters do the same.
      if (url == null) {
        throw new NullPointerException("Null url");
      }
      this.url = url;
      return this;
    }
    @Override
    public MediaSources.MediaSource.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public MediaSources.MediaSource.Builder repeatCount(int repeatCount) {
      this.repeatCount = repeatCount;
      return this;
    }
    @Override
    public MediaSources.MediaSource.Builder offset(int offset) {
      this.offset = offset;
      return this;
    }
    @Override
    public MediaSources.MediaSource.Builder headers(Map<String, String> headers) {
      if (headers == null) {
        throw new NullPointerException("Null headers");
      }
      this.headers = headers;
      return this;
    }
    @Override
    public MediaSources.MediaSource.Builder textTracks(List<TextTrack> textTracks) {
      if (textTracks == null) {
        throw new NullPointerException("Null textTracks");
      }
      this.textTracks = textTracks;
      return this;
    }
    @Override
    public MediaSources.MediaSource build() {
      // Appends the name of every unset property with a leading space, so a builder given only url
      // and headers throws "Missing required properties: duration repeatCount offset textTracks".
      String missing = "";
      if (this.url == null) {
        missing += " url";
      }
      if (this.duration == null) {
        missing += " duration";
      }
      if (this.repeatCount == null) {
        missing += " repeatCount";
      }
      if (this.offset == null) {
        missing += " offset";
      }
      if (this.headers == null) {
        missing += " headers";
      }
      if (this.textTracks == null) {
        missing += " textTracks";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the Integer fields is safe here because the checks above guarantee each one is
      // set.
      return new AutoValue_MediaSources_MediaSource(
          this.url,
          this.duration,
          this.repeatCount,
          this.offset,
          this.headers,
          this.textTracks);
    }
  }

}
