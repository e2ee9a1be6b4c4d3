/*
 * Immutable value class for a finish-document request that holds only an optional token. It is
 * created through the nested Builder, whose build never throws because no property is required.
 */
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

final class AutoValue_FinishDocumentRequest extends FinishDocumentRequest {

  private final String token;

  private AutoValue_FinishDocumentRequest(
      @Nullable String token) {
    this.token = token;
  }

  @Nullable
  @Override
  public String getToken() {
    return token;
  }

  @Override
  public String toString() {
    return "FinishDocumentRequest{"
         + "token=" + token
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FinishDocumentRequest) {
      FinishDocumentRequest that = (FinishDocumentRequest) o;
      // Two requests are equal when both tokens are null or both tokens are equal, read through
      // the getter of any FinishDocumentRequest.
      return ((this.token == null) ? (that.getToken() == null) : this.token.equals(that.getToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Gives 1000003 when the token is null, otherwise 1000003 XOR the token's hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (token == null) ? 0 : token.hashCode();
    return h$;
  }

  static final class Builder extends FinishDocumentRequest.Builder {
    private String token;
    Builder() {
    }
    @Override
    public FinishDocumentRequest.Builder token(@Nullable String token) {
      this.token = token;
      return this;
    }
    @Override
    public FinishDocumentRequest build() {
      return new AutoValue_FinishDocumentRequest(
          token);
    }
  }

}
