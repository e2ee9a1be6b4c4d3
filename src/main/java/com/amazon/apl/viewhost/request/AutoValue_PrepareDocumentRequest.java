/*
 * Immutable value class for a prepare-document request. It carries an optional token, a required
 * document, optional data, a required document session and optional document options. Instances
 * come from the nested Builder, since the constructor is private. The builder's setters reject a
 * null document or session right away, and build reports any required property that was never set.
 * equals and hashCode treat the three nullable fields as equal when both sides are null, and they
 * read the other object through the PrepareDocumentRequest getters.
 */
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

import com.amazon.apl.android.DocumentSession;
import com.amazon.apl.viewhost.config.DocumentOptions;
import com.amazon.apl.viewhost.primitives.Decodable;

final class AutoValue_PrepareDocumentRequest extends PrepareDocumentRequest {

  private final String token;

  private final Decodable document;

  private final Decodable data;

  private final DocumentSession documentSession;

  private final DocumentOptions documentOptions;

  /**
   * Takes the values as given; the null checks are done by the Builder, so document and
   * documentSession are non-null here.
   */
  private AutoValue_PrepareDocumentRequest(
      @Nullable String token,
      Decodable document,
      @Nullable Decodable data,
      DocumentSession documentSession,
      @Nullable DocumentOptions documentOptions) {
    this.token = token;
    this.document = document;
    this.data = data;
    this.documentSession = documentSession;
    this.documentOptions = documentOptions;
  }

  @Nullable
  @Override
  public String getToken() {
    return token;
  }

  @Override
  public Decodable getDocument() {
    return document;
  }

  @Nullable
  @Override
  public Decodable getData() {
    return data;
  }

  @Override
  public DocumentSession getDocumentSession() {
    return documentSession;
  }

  @Nullable
  @Override
  public DocumentOptions getDocumentOptions() {
    return documentOptions;
  }

  @Override
  public String toString() {
    return "PrepareDocumentRequest{"
         + "token=" + token + ", "
         + "document=" + document + ", "
         + "data=" + data + ", "
         + "documentSession=" + documentSession + ", "
         + "documentOptions=" + documentOptions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrepareDocumentRequest) {
      PrepareDocumentRequest that = (PrepareDocumentRequest) o;
      // The two required fields are compared without null guards, which relies on build having
      // refused null values for them.
      return ((this.token == null) ? (that.getToken() == null) : this.token.equals(that.getToken()))
           && (this.document.equals(that.getDocument()))
           && ((this.data == null) ? (that.getData() == null) : this.data.equals(that.getData()))
           && (this.documentSession.equals(that.getDocumentSession()))
           && ((this.documentOptions == null) ? (that.getDocumentOptions() == null) : this.documentOptions.equals(that.getDocumentOptions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before each of the five fields and XORs in that field's hash, using 0
    // for a null token, data or options. For example, if every field hashes to 0, the result is
    // 1000003 raised to the fifth power, wrapped to an int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (token == null) ? 0 : token.hashCode();
    h$ *= 1000003;
    h$ ^= document.hashCode();
    h$ *= 1000003;
    h$ ^= (data == null) ? 0 : data.hashCode();
    h$ *= 1000003;
    h$ ^= documentSession.hashCode();
    h$ *= 1000003;
    h$ ^= (documentOptions == null) ? 0 : documentOptions.hashCode();
    return h$;
  }

  static final class Builder extends PrepareDocumentRequest.Builder {
    private String token;
    private Decodable document;
    private Decodable data;
    private DocumentSession documentSession;
    private DocumentOptions documentOptions;
    Builder() {
    }
    @Override
    public PrepareDocumentRequest.Builder token(@Nullable String token) {
      this.token = token;
      return this;
    }
    @Override
    public PrepareDocumentRequest.Builder document(Decodable document) {
      // A null document fails here with a NullPointerException, not later in build.
      if (document == null) {
        throw new NullPointerException("Null document");
      }
      this.document = document;
      return this;
    }
    @Override
    public PrepareDocumentRequest.Builder data(@Nullable Decodable data) {
      this.data = data;
      return this;
    }
    @Override
    public PrepareDocumentRequest.Builder documentSession(DocumentSession documentSession) {
      // Same eager check as document, so build's missing list only names properties whose setter
      // was never called.
      if (documentSession == null) {
        throw new NullPointerException("Null documentSession");
      }
      this.documentSession = documentSession;
      return this;
    }
    @Override
    public PrepareDocumentRequest.Builder documentOptions(@Nullable DocumentOptions documentOptions) {
      this.documentOptions = documentOptions;
      return this;
    }
    @Override
    public PrepareDocumentRequest build() {
      // Builds a space-separated list of unset required properties. With neither set, the message
      // ends "Missing required properties: document documentSession".
      String missing = "";
      if (document == null) {
        missing += " document";
      }
      if (documentSession == null) {
        missing += " documentSession";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_PrepareDocumentRequest(
          token,
          document,
          data,
          documentSession,
          documentOptions);
    }
  }

}
