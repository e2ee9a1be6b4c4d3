package com.amazon.ftv.screensaver.framework.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.ftv.screensaver.framework.metrics.Sourceable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

/**
 * Loads images into views or pre-caches them. Implementations record metrics under COMPONENT_NAME.
 */
public interface ImageLoader {

    /**
     * The component name for all image loader metrics. Changing it moves those metrics to a
     * different key.
     */
    String COMPONENT_NAME = "ImageLoader";

    /**
     * Loads image at URI
     * @param context application context
     * @param source the source of the image
     * @param view the ImageView of interest which will be scrubbed of any drawables and replaced with the image
     * @param transitionOptions the transition to apply, or null for none
     */
    <T extends Sourceable> ViewTarget<ImageView, Drawable> load(
            Context context,
            T source,
            ImageView view,
            RequestOptions options,
            DrawableTransitionOptions transitionOptions,
            RequestListener<Drawable> requestListener);

    /**
     * Just add the image to a cache (use before it's shown)
     * @param context application context
     * @param source the source of the image to be downloaded only
     */
    <T extends Sourceable> FutureTarget<File> downloadOnly(
            Context context,
            T source,
            RequestOptions options,
            RequestListener<File> requestListener);
    /**
     * Clears the load for the given target
     * @param context application context
     * @param target the target whose load is to be cleared
     */
    void clear(Context context, Target<?> target);
}
