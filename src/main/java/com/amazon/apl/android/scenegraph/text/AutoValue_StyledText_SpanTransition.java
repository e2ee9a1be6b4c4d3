/*
 * Holds an immutable transition record made of a token type, an optional string, an optional span
 * type and an optional attribute map, with value equality, hashing and a string form. Only the
 * token type is required: its setter throws on null, and build throws IllegalStateException if it
 * was never set, while the other three may stay null. The attribute map is kept by reference, so
 * later changes made through the caller's map show up through getAttributes and alter equals and
 * hashCode.
 */
package com.amazon.apl.android.scenegraph.text;

import com.amazon.apl.enums.SpanAttributeName;
import com.amazon.apl.enums.SpanType;
import com.amazon.apl.enums.TokenType;

import java.util.Map;

final class AutoValue_StyledText_SpanTransition extends StyledText.SpanTransition {

  private final TokenType tokenType;

  private final String string;

  private final SpanType spanType;

  private final Map<SpanAttributeName, Object> attributes;

  private AutoValue_StyledText_SpanTransition(
      TokenType tokenType,
      String string,
      SpanType spanType,
      Map<SpanAttributeName, Object> attributes) {
    this.tokenType = tokenType;
    this.string = string;
    this.spanType = spanType;
    this.attributes = attributes;
  }

  @Override
  public TokenType getTokenType() {
    return tokenType;
  }

  @Override
  public String getString() {
    return string;
  }

  @Override
  public SpanType getSpanType() {
    return spanType;
  }

  @Override
  public Map<SpanAttributeName, Object> getAttributes() {
    return attributes;
  }

  @Override
  public String toString() {
    return "SpanTransition{"
        + "tokenType=" + tokenType + ", "
        + "string=" + string + ", "
        + "spanType=" + spanType + ", "
        + "attributes=" + attributes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StyledText.SpanTransition) {
      StyledText.SpanTransition that = (StyledText.SpanTransition) o;
      // tokenType is dereferenced directly because it is never null, while the other three fields
      // use null-aware comparison, so two transitions that lack the same optional parts still
      // compare equal.
      return (this.tokenType.equals(that.getTokenType()))
           && (this.string == null ? that.getString() == null : this.string.equals(that.getString()))
           && (this.spanType == null ? that.getSpanType() == null : this.spanType.equals(that.getSpanType()))
           && (this.attributes == null ? that.getAttributes() == null : this.attributes.equals(that.getAttributes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= tokenType.hashCode();
    h$ *= 1000003;
    // A null optional field contributes 0 before the next multiply, which agrees with equals
    // treating two nulls as equal.
    h$ ^= (string == null) ? 0 : string.hashCode();
    h$ *= 1000003;
    h$ ^= (spanType == null) ? 0 : spanType.hashCode();
    h$ *= 1000003;
    h$ ^= (attributes == null) ? 0 : attributes.hashCode();
    return h$;
  }

  static final class Builder extends StyledText.SpanTransition.Builder {
    private TokenType tokenType;
    private String string;
    private SpanType spanType;
    /**
     * Unlike tokenType, these three setters accept null, which leaves the field empty without
     * making build fail.
     */
    private Map<SpanAttributeName, Object> attributes;
    Builder() {
    }
    @Override
    StyledText.SpanTransition.Builder setTokenType(TokenType tokenType) {
      if (tokenType == null) {
        throw new NullPointerException("Null tokenType");
      }
      this.tokenType = tokenType;
      return this;
    }
    @Override
    StyledText.SpanTransition.Builder setString(String string) {
      this.string = string;
      return this;
    }
    @Override
    StyledText.SpanTransition.Builder setSpanType(SpanType spanType) {
      this.spanType = spanType;
      return this;
    }
    @Override
    StyledText.SpanTransition.Builder setAttributes(Map<SpanAttributeName, Object> attributes) {
      this.attributes = attributes;
      return this;
    }
    @Override
    StyledText.SpanTransition build() {
      // Only tokenType is checked here, and the missing-names message uses the same format as the
      // span builder's.
      String missing = "";
      if (tokenType == null) {
        missing += " tokenType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_StyledText_SpanTransition(
          this.tokenType,
          this.string,
          this.spanType,
          this.attributes);
    }
  }

}
