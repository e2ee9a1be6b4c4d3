/*
 * Records one styled-text span as its type plus its start and end character offsets, an immutable
 * value created through the package-private nested Builder. build rejects a builder that lacks any
 * of the three values. equals and hashCode cover type, start and end together, and the offsets are
 * stored exactly as given.
 */
package com.amazon.apl.android.primitive;

import com.amazon.apl.enums.SpanType;

/**
 * A span object class used to represent the span of a character offset and its type.
 */
final class AutoValue_StyledText_Span extends StyledText.Span {

  private final SpanType type;

  private final int start;

  private final int end;

  private AutoValue_StyledText_Span(
      SpanType type,
      int start,
      int end) {
    this.type = type;
    this.start = start;
    this.end = end;
  }

  @Override
  public SpanType type() {
    return type;
  }

  @Override
  public int start() {
    return start;
  }

  @Override
  public int end() {
    return end;
  }

  @Override
  public String toString() {
    return "Span{"
        + "type=" + type + ", "
        + "start=" + start + ", "
        + "end=" + end
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StyledText.Span) {
      StyledText.Span that = (StyledText.Span) o;
      // type is never null here because its setter and build both reject null; two spans with the
      // same type and start but a different end are unequal.
      return (this.type.equals(that.type()))
           && (this.start == that.start())
           && (this.end == that.end());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds in type's hash, then start, then end; because start and end enter at different
    // multiplier positions, swapping them usually changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= start;
    h$ *= 1000003;
    h$ ^= end;
    return h$;
  }

  static final class Builder extends StyledText.Span.Builder {
    private SpanType type;
    /**
     * Boxed so build can tell an unset offset from an offset of 0.
     */
    private Integer start;
    private Integer end;
    @Override
    StyledText.Span.Builder type(SpanType type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    StyledText.Span.Builder start(int start) {
      this.start = start;
      return this;
    }
    @Override
    StyledText.Span.Builder end(int end) {
      this.end = end;
      return this;
    }
    @Override
    StyledText.Span build() {
      // A builder given a type and start but no end throws "Missing required properties: end".
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (this.start == null) {
        missing += " start";
      }
      if (this.end == null) {
        missing += " end";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_StyledText_Span(
          this.type,
          this.start,
          this.end);
    }
  }

}
