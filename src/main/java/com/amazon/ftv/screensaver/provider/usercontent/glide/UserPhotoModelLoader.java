/*
 * Glide model loader that maps every MediaItem to a fetch at a concrete size. buildLoadData pairs
 * a UserPhotoKey and a UserPhotoDataFetcher built from the same item and dimensions, so the cache
 * key always matches what is fetched. The nested Factory creates a new loader on each build and
 * has nothing to tear down.
 */
package com.amazon.ftv.screensaver.provider.usercontent.glide;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.photos.datafetcher.model.MediaItem;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class UserPhotoModelLoader implements ModelLoader<MediaItem, InputStream> {
    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull final MediaItem item,
            final int width,
            final int height,
            @NonNull final Options options) {
        // Get default req if not present.
        final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int realWidth = width;
        int realHeight = height;
        // If either size is zero or negative, both are taken from the full system display. For
        // example, a request of 1920 by 0 on a 1280 by 720 screen becomes 1280 by 720.
        if (width <= 0 || height <= 0) {
            realWidth = dm.widthPixels;
            realHeight = dm.heightPixels;
        }

        return new LoadData<>(
                new UserPhotoKey(item, realWidth, realHeight),
                new UserPhotoDataFetcher(item, realWidth, realHeight));
    }

    @Override
    public boolean handles(@NonNull final MediaItem item) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<MediaItem, InputStream> {
        @NonNull
        @Override
        public ModelLoader<MediaItem, InputStream> build(@NonNull final MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UserPhotoModelLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
