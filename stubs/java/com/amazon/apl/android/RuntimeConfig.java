// Stand-in for the APL renderer's runtime configuration (com.amazon.apl.android.RuntimeConfig), in AutoValue's shape:
// the generated AutoValue_RuntimeConfig is what builder() builds. builder() starts from the defaults (no font,
// bitmap or package handling of its own, every switch off), which the callers may override.
package com.amazon.apl.android;

import androidx.annotation.Nullable;

import com.amazon.apl.android.bitmap.IBitmapCache;
import com.amazon.apl.android.bitmap.IBitmapPool;
import com.amazon.apl.android.dependencies.IPackageCache;
import com.amazon.apl.android.font.IFontResolver;

public abstract class RuntimeConfig {
    public abstract IFontResolver getFontResolver();

    public abstract boolean isSimulateMeasureAndLayoutEnabled();

    public abstract boolean isPreloadingFontsEnabled();

    public abstract boolean isEnableHardwareAccelerationForAVG();

    public abstract IBitmapPool getBitmapPool();

    public abstract IBitmapCache getBitmapCache();

    @Nullable
    public abstract IPackageCache getPackageCache();

    public abstract boolean isClearViewsOnFinish();

    public abstract boolean isEmbeddedFontResolverEnabled();

    public static Builder builder() {
        return new AutoValue_RuntimeConfig.Builder()
                .fontResolver(new IFontResolver() {
                })
                .simulateMeasureAndLayoutEnabled(false)
                .preloadingFontsEnabled(false)
                .enableHardwareAccelerationForAVG(false)
                .bitmapPool(new IBitmapPool() {
                })
                .bitmapCache(new IBitmapCache() {
                })
                .clearViewsOnFinish(false)
                .embeddedFontResolverEnabled(false);
    }

    public abstract static class Builder {
        public abstract Builder fontResolver(IFontResolver value);

        public abstract Builder simulateMeasureAndLayoutEnabled(boolean value);

        public abstract Builder preloadingFontsEnabled(boolean value);

        public abstract Builder enableHardwareAccelerationForAVG(boolean value);

        public abstract Builder bitmapPool(IBitmapPool value);

        public abstract Builder bitmapCache(IBitmapCache value);

        public abstract Builder packageCache(@Nullable IPackageCache value);

        public abstract Builder clearViewsOnFinish(boolean value);

        public abstract Builder embeddedFontResolverEnabled(boolean value);

        public abstract RuntimeConfig build();
    }
}
