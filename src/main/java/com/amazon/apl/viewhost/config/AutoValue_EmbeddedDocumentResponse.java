/*
 * Holds the two required properties of an embedded-document response with value equality: the
 * Builder collects them, rejects a null prepared document at once, and build() constructs nothing
 * until both are set.
 */
package com.amazon.apl.viewhost.config;

import com.amazon.apl.viewhost.PreparedDocument;

/**
 * Immutable response. Both properties are required: build() names every one left unset.
 */
final class AutoValue_EmbeddedDocumentResponse extends EmbeddedDocumentResponse {

  private final boolean visualContextAttached;

  private final PreparedDocument preparedDocument;

  private AutoValue_EmbeddedDocumentResponse(
      boolean visualContextAttached,
      PreparedDocument preparedDocument) {
    this.visualContextAttached = visualContextAttached;
    this.preparedDocument = preparedDocument;
  }

  @Override
  public boolean isVisualContextAttached() {
    return visualContextAttached;
  }

  @Override
  public PreparedDocument getPreparedDocument() {
    return preparedDocument;
  }

  @Override
  public String toString() {
    return "EmbeddedDocumentResponse{"
         + "visualContextAttached=" + visualContextAttached + ", "
         + "preparedDocument=" + preparedDocument
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any EmbeddedDocumentResponse through its getters, not only this class;
    // preparedDocument can be dereferenced because the builder never lets it be null.
    if (o instanceof EmbeddedDocumentResponse) {
      EmbeddedDocumentResponse that = (EmbeddedDocumentResponse) o;
      return this.visualContextAttached == that.isVisualContextAttached()
           && this.preparedDocument.equals(that.getPreparedDocument());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false; each field is mixed
    // in by multiplying the running hash by 1000003 and then XOR-ing.
    h$ ^= visualContextAttached ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= preparedDocument.hashCode();
    return h$;
  }

  static final class Builder extends EmbeddedDocumentResponse.Builder {
    /**
     * Boxed so that null can mean never set, which a primitive false could not be told apart from.
     */
    private Boolean visualContextAttached;
    private PreparedDocument preparedDocument;
    Builder() {
    }
    @Override
    public EmbeddedDocumentResponse.Builder visualContextAttached(boolean visualContextAttached) {
      this.visualContextAttached = visualContextAttached;
      return this;
    }
    @Override
    public EmbeddedDocumentResponse.Builder preparedDocument(PreparedDocument preparedDocument) {
      if (preparedDocument == null) {
        throw new NullPointerException("Null preparedDocument");
      }
      this.preparedDocument = preparedDocument;
      return this;
    }
    @Override
    public EmbeddedDocumentResponse build() {
      // Collects the name of every unset property, so one exception lists all of them; with only
      // preparedDocument set, the message is "Missing required properties: visualContextAttached".
      String missing = "";
      if (visualContextAttached == null) {
        missing += " visualContextAttached";
      }
      if (preparedDocument == null) {
        missing += " preparedDocument";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EmbeddedDocumentResponse(
          visualContextAttached,
          preparedDocument);
    }
  }

}
