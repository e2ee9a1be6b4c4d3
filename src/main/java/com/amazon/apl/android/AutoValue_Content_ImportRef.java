/*
 * Immutable reference to an import, identified by name, version and domain strings. All three are
 * required to be non-null and are compared and hashed by value.
 */
package com.amazon.apl.android;

final class AutoValue_Content_ImportRef extends Content.ImportRef {

  private final String name;

  private final String version;

  private final String domain;

  AutoValue_Content_ImportRef(
      String name,
      String version,
      String domain) {
    // Each argument is checked in order, so the exception names the first null argument. For
    // example, a null version together with a null domain reports only "Null version".
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
    if (domain == null) {
      throw new NullPointerException("Null domain");
    }
    this.domain = domain;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String version() {
    return version;
  }

  @Override
  public String domain() {
    return domain;
  }

  @Override
  public String toString() {
    return "ImportRef{"
        + "name=" + name + ", "
        + "version=" + version + ", "
        + "domain=" + domain
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Content.ImportRef implementation can be equal to this one, because it is compared only
    // through its accessors.
    if (o instanceof Content.ImportRef) {
      Content.ImportRef that = (Content.ImportRef) o;
      return (this.name.equals(that.name()))
          && (this.version.equals(that.version()))
          && (this.domain.equals(that.domain()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash uses the same multiply-by-1000003-then-XOR mix as the other value classes here.
    // After the first step it equals 1000003 ^ name.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    h$ *= 1000003;
    h$ ^= domain.hashCode();
    return h$;
  }

}
