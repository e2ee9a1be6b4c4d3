/*
 * Immutable value class for a render-document request with the same five values as the prepare
 * request: an optional token, a required document, optional data, a required document session and
 * optional document options. Only the nested Builder can create it, because the constructor is
 * private. Its setters reject a null document or session, and build lists any required property
 * left unset. Equality and hashing compare all five values through the RenderDocumentRequest
 * getters, and a nullable field matches only when both sides are null or both are equal.
 */
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

import com.amazon.apl.android.DocumentSession;
import com.amazon.apl.viewhost.config.DocumentOptions;
import com.amazon.apl.viewhost.primitives.Decodable;

final class AutoValue_RenderDocumentRequest extends RenderDocumentRequest {

  private final String token;

  private final Decodable document;

  private final Decodable data;

  private final DocumentSession documentSession;

  private final DocumentOptions documentOptions;

  /**
   * Stores the values unchecked, because the Builder has already ensured that document and
   * documentSession are non-null.
   */
  private AutoValue_RenderDocumentRequest(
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
    return "RenderDocumentRequest{"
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
    if (o instanceof RenderDocumentRequest) {
      RenderDocumentRequest that = (RenderDocumentRequest) o;
      // The nullable token, data and options use null-safe comparison, while the required document
      // and session call equals directly.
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
    // Each step multiplies the running value by 1000003 and XORs in the next field's hash, with 0
    // for a null field. The field order here is token, document, data, session, options, and
    // changing that order changes the resulting hash.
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

  static final class Builder extends RenderDocumentRequest.Builder {
    private String token;
    private Decodable document;
    private Decodable data;
    private DocumentSession documentSession;
    private DocumentOptions documentOptions;
    Builder() {
    }
    @Override
    public RenderDocumentRequest.Builder token(@Nullable String token) {
      this.token = token;
      return this;
    }
    @Override
    public RenderDocumentRequest.Builder document(Decodable document) {
      // Fails with a NullPointerException as soon as a null document is passed in.
      if (document == null) {
        throw new NullPointerException("Null document");
      }
      this.document = document;
      return this;
    }
    @Override
    public RenderDocumentRequest.Builder data(@Nullable Decodable data) {
      this.data = data;
      return this;
    }
    @Override
    public RenderDocumentRequest.Builder documentSession(DocumentSession documentSession) {
      // Rejects a null session as soon as it is passed, so a later build cannot receive one.
      if (documentSession == null) {
        throw new NullPointerException("Null documentSession");
      }
      this.documentSession = documentSession;
      return this;
    }
    @Override
    public RenderDocumentRequest.Builder documentOptions(@Nullable DocumentOptions documentOptions) {
      this.documentOptions = documentOptions;
      return this;
    }
    @Override
    public RenderDocumentRequest build() {
      // Checks both required properties before constructing the request. For example, if only
      // document was set, the exception message ends "Missing required properties:
      // documentSession".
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
      return new AutoValue_RenderDocumentRequest(
          token,
          document,
          data,
          documentSession,
          documentOptions);
    }
  }

}
