/*
 * Holds an immutable set of runtime settings with value semantics: a font resolver, a bitmap pool
 * and cache, an optional package cache, and five boolean flags. Callers fill a Builder through
 * chained setters and then call build(), which checks that every required property was set before
 * passing all nine values to the private constructor. The resulting object returns each setting
 * through its overridden getter, and equals, hashCode and toString cover all nine properties. Of
 * the object-typed properties, only packageCache may end up null; the other three are rejected by
 * their setters and again by build().
 */
package com.amazon.apl.android;

import com.amazon.apl.android.bitmap.IBitmapCache;
import com.amazon.apl.android.bitmap.IBitmapPool;
import com.amazon.apl.android.dependencies.IPackageCache;
import com.amazon.apl.android.font.IFontResolver;

final class AutoValue_RuntimeConfig extends RuntimeConfig {
  private final IFontResolver fontResolver;
  private final boolean simulateMeasureAndLayoutEnabled;
  private final boolean preloadingFontsEnabled;
  private final boolean enableHardwareAccelerationForAVG;
  private final IBitmapPool bitmapPool;
  private final IBitmapCache bitmapCache;
  private final IPackageCache packageCache;
  private final boolean clearViewsOnFinish;
  private final boolean embeddedFontResolverEnabled;

  /**
   * Private, so Builder.build() is the only caller in this file; by then every field except
   * packageCache has been checked non-null.
   */
  private AutoValue_RuntimeConfig(
      final IFontResolver fontResolver,
      final boolean simulateMeasureAndLayoutEnabled,
      final boolean preloadingFontsEnabled,
      final boolean enableHardwareAccelerationForAVG,
      final IBitmapPool bitmapPool,
      final IBitmapCache bitmapCache,
      final IPackageCache packageCache,
      final boolean clearViewsOnFinish,
      final boolean embeddedFontResolverEnabled) {
    this.fontResolver = fontResolver;
    this.simulateMeasureAndLayoutEnabled = simulateMeasureAndLayoutEnabled;
    this.preloadingFontsEnabled = preloadingFontsEnabled;
    this.enableHardwareAccelerationForAVG = enableHardwareAccelerationForAVG;
    this.bitmapPool = bitmapPool;
    this.bitmapCache = bitmapCache;
    this.packageCache = packageCache;
    this.clearViewsOnFinish = clearViewsOnFinish;
    this.embeddedFontResolverEnabled = embeddedFontResolverEnabled;
  }

  @Override
  public IFontResolver getFontResolver() {
    return fontResolver;
  }

  @Override
  public boolean isSimulateMeasureAndLayoutEnabled() {
    return simulateMeasureAndLayoutEnabled;
  }

  @Override
  public boolean isPreloadingFontsEnabled() {
    return preloadingFontsEnabled;
  }

  @Override
  public boolean isEnableHardwareAccelerationForAVG() {
    return enableHardwareAccelerationForAVG;
  }

  @Override
  public IBitmapPool getBitmapPool() {
    return bitmapPool;
  }

  @Override
  public IBitmapCache getBitmapCache() {
    return bitmapCache;
  }

  @Override
  public IPackageCache getPackageCache() {
    return packageCache;
  }

  @Override
  public boolean isClearViewsOnFinish() {
    return clearViewsOnFinish;
  }

  @Override
  public boolean isEmbeddedFontResolverEnabled() {
    return embeddedFontResolverEnabled;
  }

  @Override
  public String toString() {
    return "RuntimeConfig{"
        + "fontResolver=" + fontResolver + ", "
        + "simulateMeasureAndLayoutEnabled=" + simulateMeasureAndLayoutEnabled + ", "
        + "preloadingFontsEnabled=" + preloadingFontsEnabled + ", "
        + "enableHardwareAccelerationForAVG=" + enableHardwareAccelerationForAVG + ", "
        + "bitmapPool=" + bitmapPool + ", "
        + "bitmapCache=" + bitmapCache + ", "
        + "packageCache=" + packageCache + ", "
        + "clearViewsOnFinish=" + clearViewsOnFinish + ", "
        + "embeddedFontResolverEnabled=" + embeddedFontResolverEnabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test accepts any RuntimeConfig and reads the other side through its getters, so a
    // different subclass holding the same values also compares equal.
    if (o instanceof RuntimeConfig) {
      RuntimeConfig that = (RuntimeConfig) o;
      // fontResolver, bitmapPool and bitmapCache are dereferenced without a null check because the
      // builder never lets them be null; packageCache needs the explicit null branch below.
      return this.fontResolver.equals(that.getFontResolver())
          && this.simulateMeasureAndLayoutEnabled == that.isSimulateMeasureAndLayoutEnabled()
          && this.preloadingFontsEnabled == that.isPreloadingFontsEnabled()
          && this.enableHardwareAccelerationForAVG == that.isEnableHardwareAccelerationForAVG()
          && this.bitmapPool.equals(that.getBitmapPool())
          && this.bitmapCache.equals(that.getBitmapCache())
          && (this.packageCache == null ? that.getPackageCache() == null : this.packageCache.equals(that.getPackageCache()))
          && this.clearViewsOnFinish == that.isClearViewsOnFinish()
          && this.embeddedFontResolverEnabled == that.isEmbeddedFontResolverEnabled();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each property is folded in the same order as equals checks them: multiply by 1000003, then
    // XOR in the property's hash, letting int overflow wrap. Booleans contribute 1231 for true and
    // 1237 for false, the same values Boolean.hashCode uses. For example, the first step turns h
    // from 1 into 1000003 before fontResolver's hash is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= fontResolver.hashCode();
    h *= 1000003;
    h ^= simulateMeasureAndLayoutEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= preloadingFontsEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= enableHardwareAccelerationForAVG ? 1231 : 1237;
    h *= 1000003;
    h ^= bitmapPool.hashCode();
    h *= 1000003;
    h ^= bitmapCache.hashCode();
    h *= 1000003;
    // A null packageCache contributes 0, so two configs that both lack a package cache, and
    // therefore compare equal, also hash equally.
    h ^= (packageCache == null) ? 0 : packageCache.hashCode();
    h *= 1000003;
    h ^= clearViewsOnFinish ? 1231 : 1237;
    h *= 1000003;
    h ^= embeddedFontResolverEnabled ? 1231 : 1237;
    return h;
  }

  /**
   * Collects property values one at a time and turns them into an AutoValue_RuntimeConfig only
   * when build() is called. The flags are stored as boxed Boolean so that null can mean "never
   * set", which build() then reports; a primitive field would make an unset flag indistinguishable
   * from false. build() does not clear these fields, so calling it again returns another config
   * equal to the first.
   */
  static final class Builder extends RuntimeConfig.Builder {
    private IFontResolver fontResolver;
    private Boolean simulateMeasureAndLayoutEnabled;
    private Boolean preloadingFontsEnabled;
    private Boolean enableHardwareAccelerationForAVG;
    private IBitmapPool bitmapPool;
    private IBitmapCache bitmapCache;
    private IPackageCache packageCache;
    private Boolean clearViewsOnFinish;
    private Boolean embeddedFontResolverEnabled;
    @Override
    public RuntimeConfig.Builder fontResolver(final IFontResolver fontResolver) {
      // A null resolver is rejected at once with a message naming the property, rather than being
      // deferred to build().
      if (fontResolver == null) {
        throw new NullPointerException("Null fontResolver");
      }
      this.fontResolver = fontResolver;
      return this;
    }
    @Override
    public RuntimeConfig.Builder simulateMeasureAndLayoutEnabled(final boolean simulateMeasureAndLayoutEnabled) {
      this.simulateMeasureAndLayoutEnabled = simulateMeasureAndLayoutEnabled;
      return this;
    }
    @Override
    public RuntimeConfig.Builder preloadingFontsEnabled(final boolean preloadingFontsEnabled) {
      this.preloadingFontsEnabled = preloadingFontsEnabled;
      return this;
    }
    @Override
    public RuntimeConfig.Builder enableHardwareAccelerationForAVG(final boolean enableHardwareAccelerationForAVG) {
      this.enableHardwareAccelerationForAVG = enableHardwareAccelerationForAVG;
      return this;
    }
    @Override
    public RuntimeConfig.Builder bitmapPool(final IBitmapPool bitmapPool) {
      if (bitmapPool == null) {
        throw new NullPointerException("Null bitmapPool");
      }
      this.bitmapPool = bitmapPool;
      return this;
    }
    @Override
    public RuntimeConfig.Builder bitmapCache(final IBitmapCache bitmapCache) {
      if (bitmapCache == null) {
        throw new NullPointerException("Null bitmapCache");
      }
      this.bitmapCache = bitmapCache;
      return this;
    }
    /**
     * This setter accepts null, and build() does not list packageCache among the required
     * properties, so leaving it unset yields a config whose getPackageCache() returns null.
     */
    @Override
    public RuntimeConfig.Builder packageCache(final IPackageCache packageCache) {
      this.packageCache = packageCache;
      return this;
    }
    @Override
    public RuntimeConfig.Builder clearViewsOnFinish(final boolean clearViewsOnFinish) {
      this.clearViewsOnFinish = clearViewsOnFinish;
      return this;
    }
    @Override
    public RuntimeConfig.Builder embeddedFontResolverEnabled(final boolean embeddedFontResolverEnabled) {
      this.embeddedFontResolverEnabled = embeddedFontResolverEnabled;
      return this;
    }
    @Override
    public RuntimeConfig build() {
      // Names of unset properties are appended, each with a leading space, so that every gap is
      // reported together. For example, if only bitmapPool and clearViewsOnFinish were never set,
      // the exception message reads "Missing required properties: bitmapPool clearViewsOnFinish".
      String missing = "";
      if (this.fontResolver == null) {
        missing += " fontResolver";
      }
      if (this.simulateMeasureAndLayoutEnabled == null) {
        missing += " simulateMeasureAndLayoutEnabled";
      }
      if (this.preloadingFontsEnabled == null) {
        missing += " preloadingFontsEnabled";
      }
      if (this.enableHardwareAccelerationForAVG == null) {
        missing += " enableHardwareAccelerationForAVG";
      }
      if (this.bitmapPool == null) {
        missing += " bitmapPool";
      }
      if (this.bitmapCache == null) {
        missing += " bitmapCache";
      }
      if (this.clearViewsOnFinish == null) {
        missing += " clearViewsOnFinish";
      }
      if (this.embeddedFontResolverEnabled == null) {
        missing += " embeddedFontResolverEnabled";
      }
      // An empty string means every required property was supplied; any other value stops
      // construction before a partly filled config can exist.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean fields are unboxed into the constructor's boolean parameters, which cannot
      // throw here because each one was checked for null above.
      return new AutoValue_RuntimeConfig(
          this.fontResolver,
          this.simulateMeasureAndLayoutEnabled,
          this.preloadingFontsEnabled,
          this.enableHardwareAccelerationForAVG,
          this.bitmapPool,
          this.bitmapCache,
          this.packageCache,
          this.clearViewsOnFinish,
          this.embeddedFontResolverEnabled);
    }
  }

}
