/*
 * Immutable keyboard event value holding a handler type, key and code strings, and five modifier
 * or repeat flags. Instances come from the nested Builder, because the constructor is private and
 * build() is the only caller shown. The Builder's setters reject a null type, key or code, and
 * build() checks that all eight properties were set before it constructs. equals and hashCode work
 * on all eight properties by value, so instances can serve as map keys or set members.
 */
package com.amazon.apl.android;

import com.amazon.apl.enums.KeyHandlerType;

final class AutoValue_APLKeyboard extends APLKeyboard {

  private final KeyHandlerType type;

  private final String key;

  private final String code;

  private final boolean repeat;

  private final boolean shift;

  private final boolean alt;

  private final boolean ctrl;

  private final boolean meta;

  /**
   * No null checks happen here, because build() has already made sure every property was set and
   * the setters refused nulls. The boxed Booleans are unboxed when they are passed in.
   */
  private AutoValue_APLKeyboard(
      KeyHandlerType type,
      String key,
      String code,
      boolean repeat,
      boolean shift,
      boolean alt,
      boolean ctrl,
      boolean meta) {
    this.type = type;
    this.key = key;
    this.code = code;
    this.repeat = repeat;
    this.shift = shift;
    this.alt = alt;
    this.ctrl = ctrl;
    this.meta = meta;
  }

  @Override
  public KeyHandlerType type() {
    return type;
  }

  @Override
  public String key() {
    return key;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public boolean repeat() {
    return repeat;
  }

  @Override
  public boolean shift() {
    return shift;
  }

  @Override
  public boolean alt() {
    return alt;
  }

  @Override
  public boolean ctrl() {
    return ctrl;
  }

  @Override
  public boolean meta() {
    return meta;
  }

  @Override
  public String toString() {
    return "APLKeyboard{"
        + "type=" + type + ", "
        + "key=" + key + ", "
        + "code=" + code + ", "
        + "repeat=" + repeat + ", "
        + "shift=" + shift + ", "
        + "alt=" + alt + ", "
        + "ctrl=" + ctrl + ", "
        + "meta=" + meta
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof APLKeyboard) {
      APLKeyboard that = (APLKeyboard) o;
      // The reference fields can be dereferenced without null guards because the Builder never
      // lets them be null. The comparison reads the other object through its accessors, so it
      // works for any APLKeyboard subclass.
      return (this.type.equals(that.type()))
          && (this.key.equals(that.key()))
          && (this.code.equals(that.code()))
          && (this.repeat == that.repeat())
          && (this.shift == that.shift())
          && (this.alt == that.alt())
          && (this.ctrl == that.ctrl())
          && (this.meta == that.meta());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each property is folded in by multiplying by 1000003 and then XOR-ing its hash. Booleans map
    // to 1231 or 1237, the same values Boolean.hashCode uses. For example, the first step gives
    // 1000003 ^ type.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= key.hashCode();
    h$ *= 1000003;
    h$ ^= code.hashCode();
    h$ *= 1000003;
    h$ ^= repeat ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= shift ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= alt ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= ctrl ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= meta ? 1231 : 1237;
    return h$;
  }

  static final class Builder extends APLKeyboard.Builder {
    private KeyHandlerType type;
    private String key;
    private String code;
    /**
     * The flags are boxed so that null can mean "never set", which is different from an explicit
     * false. build() depends on that difference.
     */
    private Boolean repeat;
    private Boolean shift;
    private Boolean alt;
    private Boolean ctrl;
    private Boolean meta;
    Builder() {
    }
    @Override
    public APLKeyboard.Builder type(KeyHandlerType type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public APLKeyboard.Builder key(String key) {
      if (key == null) {
        throw new NullPointerException("Null key");
      }
      this.key = key;
      return this;
    }
    @Override
    public APLKeyboard.Builder code(String code) {
      if (code == null) {
        throw new NullPointerException("Null code");
      }
      this.code = code;
      return this;
    }
    @Override
    public APLKeyboard.Builder repeat(boolean repeat) {
      this.repeat = repeat;
      return this;
    }
    @Override
    public APLKeyboard.Builder shift(boolean shift) {
      this.shift = shift;
      return this;
    }
    @Override
    public APLKeyboard.Builder alt(boolean alt) {
      this.alt = alt;
      return this;
    }
    @Override
    public APLKeyboard.Builder ctrl(boolean ctrl) {
      this.ctrl = ctrl;
      return this;
    }
    @Override
    public APLKeyboard.Builder meta(boolean meta) {
      this.meta = meta;
      return this;
    }
    @Override
    public APLKeyboard build() {
      // build() collects the name of every unset property instead of failing on the first one. For
      // example, if only type and key were set, the message reads "Missing required properties:
      // code repeat shift alt ctrl meta".
      String missing = "";
      if (type == null) {
        missing += " type";
      }
      if (key == null) {
        missing += " key";
      }
      if (code == null) {
        missing += " code";
      }
      if (repeat == null) {
        missing += " repeat";
      }
      if (shift == null) {
        missing += " shift";
      }
      if (alt == null) {
        missing += " alt";
      }
      if (ctrl == null) {
        missing += " ctrl";
      }
      if (meta == null) {
        missing += " meta";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean fields can be unboxed here because the checks above ruled out null for each of
      // them.
      return new AutoValue_APLKeyboard(
          this.type,
          this.key,
          this.code,
          this.repeat,
          this.shift,
          this.alt,
          this.ctrl,
          this.meta);
    }
  }

}
