/*
 * Registers a loader factory with Glide so that a MediaItem model is turned into an InputStream by
 * UserPhotoModelLoader. append places it after any loaders already registered for those types.
 */
package com.amazon.ftv.screensaver.provider.usercontent.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.photos.datafetcher.model.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

public class UserPhotoGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull final Context context, @NonNull final Glide glide, @NonNull final Registry registry) {
        registry.append(MediaItem.class, InputStream.class, new UserPhotoModelLoader.Factory());
    }
}
