/*
 * Holds an immutable span made of a span type and start and end integers, with value-based
 * equality, hashing and a readable string form. Instances come only from the nested builder. Its
 * build step checks that all three properties were set and reports every missing one in a single
 * exception. The type setter also rejects null straight away.
 */
package com.amazon.apl.android.scenegraph.text;

import com.amazon.apl.enums.SpanType;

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
      // Accepts any StyledText.Span, not just this class, and reads it through its accessors, so
      // any span with the same type and bounds compares equal.
      return (this.type.equals(that.type()))
           && (this.start == that.start())
           && (this.end == that.end());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing, so field order changes
    // the result; type needs no null check because build refuses a null type.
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
     * Boxed so that null can mean "never set"; an explicit 0 still counts as set and passes build.
     */
    private Integer start;
    private Integer end;
    Builder() {
    }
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
      String missing = "";
      if (type == null) {
        missing += " type";
      }
      if (start == null) {
        missing += " start";
      }
      if (end == null) {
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
