/*
 * Immutable wrapper around one media object that must be non-null; equality, hashing and the
 * string form all delegate to that object.
 */
package com.amazon.apl.android.sgcontent.filters;

import com.amazon.apl.android.media.MediaObject;

final class AutoValue_MediaObjectFilter extends MediaObjectFilter {

  private final MediaObject mediaObject;

  AutoValue_MediaObjectFilter(
      MediaObject mediaObject) {
    if (mediaObject == null) {
      throw new NullPointerException("Null mediaObject");
    }
    this.mediaObject = mediaObject;
  }

  @Override
  public MediaObject mediaObject() {
    return mediaObject;
  }

  @Override
  public String toString() {
    return "MediaObjectFilter{"
        + "mediaObject=" + mediaObject
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MediaObjectFilter) {
      MediaObjectFilter that = (MediaObjectFilter) o;
      // Equality rests entirely on MediaObject.equals, so two wrappers match exactly when their
      // media objects do.
      return (this.mediaObject.equals(that.mediaObject()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hash mixes only the media object's hash, keeping it consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= mediaObject.hashCode();
    return h$;
  }

}
