/*
 * Holds an immutable snapshot of a viewport: current width and height with their minimum and
 * maximum bounds, dpi, screen shape, theme name, ViewportMode and the associated Scaling. The
 * nested Builder gathers the eleven values, rejecting null for the four object-typed ones as they
 * are set. Its build method refuses to construct anything until every value has been supplied.
 * Because build is the only caller of the private constructor, every instance has non-null shape,
 * theme, mode and scaling, which equals and hashCode rely on when they call methods on those
 * fields without checks. Equality is by value across all eleven properties.
 */
package com.amazon.apl.android.scaling;

import com.amazon.apl.enums.ScreenShape;
import com.amazon.apl.enums.ViewportMode;

final class AutoValue_ViewportMetrics extends ViewportMetrics {

  private final int width;

  private final int minWidth;

  private final int maxWidth;

  private final int height;

  private final int minHeight;

  private final int maxHeight;

  private final int dpi;

  private final ScreenShape shape;

  /**
   * Never null, enforced by Builder.theme; an empty string is still accepted.
   */
  private final String theme;

  private final ViewportMode mode;

  /**
   * Compared and hashed through Scaling's own equals and hashCode, so two metrics match only if
   * their Scaling objects are equal by that definition.
   */
  private final Scaling scaling;

  private AutoValue_ViewportMetrics(
      int width,
      int minWidth,
      int maxWidth,
      int height,
      int minHeight,
      int maxHeight,
      int dpi,
      ScreenShape shape,
      String theme,
      ViewportMode mode,
      Scaling scaling) {
    this.width = width;
    this.minWidth = minWidth;
    this.maxWidth = maxWidth;
    this.height = height;
    this.minHeight = minHeight;
    this.maxHeight = maxHeight;
    this.dpi = dpi;
    this.shape = shape;
    this.theme = theme;
    this.mode = mode;
    this.scaling = scaling;
  }

  @Override
  public int width() {
    return width;
  }

  @Override
  public int minWidth() {
    return minWidth;
  }

  @Override
  public int maxWidth() {
    return maxWidth;
  }

  @Override
  public int height() {
    return height;
  }

  @Override
  public int minHeight() {
    return minHeight;
  }

  @Override
  public int maxHeight() {
    return maxHeight;
  }

  @Override
  public int dpi() {
    return dpi;
  }

  @Override
  public ScreenShape shape() {
    return shape;
  }

  @Override
  public String theme() {
    return theme;
  }

  @Override
  public ViewportMode mode() {
    return mode;
  }

  @Override
  public Scaling scaling() {
    return scaling;
  }

  @Override
  public String toString() {
    return "ViewportMetrics{"
        + "width=" + width + ", "
        + "minWidth=" + minWidth + ", "
        + "maxWidth=" + maxWidth + ", "
        + "height=" + height + ", "
        + "minHeight=" + minHeight + ", "
        + "maxHeight=" + maxHeight + ", "
        + "dpi=" + dpi + ", "
        + "shape=" + shape + ", "
        + "theme=" + theme + ", "
        + "mode=" + mode + ", "
        + "scaling=" + scaling
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ViewportMetrics implementation, reading the other side through its accessors
    // rather than its fields.
    if (o instanceof ViewportMetrics) {
      ViewportMetrics that = (ViewportMetrics) o;
      // The seven ints are compared with == first; the object fields follow with equals, which
      // cannot throw on this side because the builder guarantees them non-null.
      return (this.width == that.width())
          && (this.minWidth == that.minWidth())
          && (this.maxWidth == that.maxWidth())
          && (this.height == that.height())
          && (this.minHeight == that.minHeight())
          && (this.maxHeight == that.maxHeight())
          && (this.dpi == that.dpi())
          && (this.shape.equals(that.shape()))
          && (this.theme.equals(that.theme()))
          && (this.mode.equals(that.mode()))
          && (this.scaling.equals(that.scaling()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same properties as equals, so equal metrics hash alike: begin at 1, then for each
    // property multiply by 1000003 and XOR in its hash, letting int overflow wrap. With width
    // 1080, the first round yields 1000003 ^ 1080.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= width;
    h$ *= 1000003;
    h$ ^= minWidth;
    h$ *= 1000003;
    h$ ^= maxWidth;
    h$ *= 1000003;
    h$ ^= height;
    h$ *= 1000003;
    h$ ^= minHeight;
    h$ *= 1000003;
    h$ ^= maxHeight;
    h$ *= 1000003;
    h$ ^= dpi;
    h$ *= 1000003;
    h$ ^= shape.hashCode();
    h$ *= 1000003;
    // A String hash depends only on its characters, so two theme names spelled the same contribute
    // the same value.
    h$ ^= theme.hashCode();
    h$ *= 1000003;
    h$ ^= mode.hashCode();
    h$ *= 1000003;
    h$ ^= scaling.hashCode();
    return h$;
  }

  static final class Builder extends ViewportMetrics.Builder {
    /**
     * Boxed Integer fields let null stand for "not yet set", which build checks; primitive ints
     * would silently default to 0.
     */
    private Integer width;
    private Integer minWidth;
    private Integer maxWidth;
    private Integer height;
    private Integer minHeight;
    private Integer maxHeight;
    private Integer dpi;
    private ScreenShape shape;
    private String theme;
    private ViewportMode mode;
    private Scaling scaling;
    @Override
    public ViewportMetrics.Builder width(int width) {
      this.width = width;
      return this;
    }
    @Override
    public ViewportMetrics.Builder minWidth(int minWidth) {
      this.minWidth = minWidth;
      return this;
    }
    @Override
    public ViewportMetrics.Builder maxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      return this;
    }
    @Override
    public ViewportMetrics.Builder height(int height) {
      this.height = height;
      return this;
    }
    @Override
    public ViewportMetrics.Builder minHeight(int minHeight) {
      this.minHeight = minHeight;
      return this;
    }
    @Override
    public ViewportMetrics.Builder maxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
      return this;
    }
    @Override
    public ViewportMetrics.Builder dpi(int dpi) {
      this.dpi = dpi;
      return this;
    }
    @Override
    public ViewportMetrics.Builder shape(ScreenShape shape) {
      // Each object setter throws at once on null, so build's null checks catch only setters that
      // were never called, not ones called with null.
      if (shape == null) {
        throw new NullPointerException("Null shape");
      }
      this.shape = shape;
      return this;
    }
    @Override
    public ViewportMetrics.Builder theme(String theme) {
      if (theme == null) {
        throw new NullPointerException("Null theme");
      }
      this.theme = theme;
      return this;
    }
    @Override
    public ViewportMetrics.Builder mode(ViewportMode mode) {
      if (mode == null) {
        throw new NullPointerException("Null mode");
      }
      this.mode = mode;
      return this;
    }
    @Override
    public ViewportMetrics.Builder scaling(Scaling scaling) {
      if (scaling == null) {
        throw new NullPointerException("Null scaling");
      }
      this.scaling = scaling;
      return this;
    }
    @Override
    public ViewportMetrics build() {
      // Appends each unset property name, with a leading space, in declaration order. With width
      // and dpi both unset, for example, the message reads "Missing required properties: width
      // dpi".
      String missing = "";
      if (width == null) {
        missing += " width";
      }
      if (minWidth == null) {
        missing += " minWidth";
      }
      if (maxWidth == null) {
        missing += " maxWidth";
      }
      if (height == null) {
        missing += " height";
      }
      if (minHeight == null) {
        missing += " minHeight";
      }
      if (maxHeight == null) {
        missing += " maxHeight";
      }
      if (dpi == null) {
        missing += " dpi";
      }
      if (shape == null) {
        missing += " shape";
      }
      if (theme == null) {
        missing += " theme";
      }
      if (mode == null) {
        missing += " mode";
      }
      if (scaling == null) {
        missing += " scaling";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Build leaves the builder's state untouched, so calling it again returns a separate but
      // equal instance.
      return new AutoValue_ViewportMetrics(
          this.width,
          this.minWidth,
          this.maxWidth,
          this.height,
          this.minHeight,
          this.maxHeight,
          this.dpi,
          this.shape,
          this.theme,
          this.mode,
          this.scaling);
    }
  }

}
