/*
 * Wraps Glide to load images into ImageViews, prefetch image files and cancel requests. The
 * RequestManager is always obtained through a GlideProvider, so tests can swap in a mocked one
 * while production uses Glide.with. load assembles a request from optional options, transition and
 * listener, falling back to an ImageRequestListener that records success or failure in metrics.
 * downloadOnly returns a future for the downloaded file, and clear releases a target such as the
 * one load returns.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public class DefaultImageLoader {
    private static final String TAG = "Hallow::" + DefaultImageLoader.class.getSimpleName();
    private final GlideProvider mProvider;
    private final MetricsHelper mMetricsHelper;

    public DefaultImageLoader(MetricsHelper metricsHelper) {
        // Production path: uses the real Glide-backed provider.
        this(new DefaultGlideProvider(),metricsHelper);
    }

    /**
     * This accessor simplifies simulation of {@link RequestManager} in unit-tests.
     * Provider is able to return real {@link RequestManager} in production or mocked one in tests.
     */
    DefaultImageLoader(GlideProvider provider, MetricsHelper metricsHelper) {
        mProvider = provider;
        mMetricsHelper = metricsHelper;
    }

    /**
     * Null requestOptions or animationOptions leave Glide's defaults in place. Each builder call's
     * result is reassigned, so the chain continues from the configured builder. Passing the
     * returned ViewTarget to clear cancels or releases the load.
     */
    public <T> ViewTarget<ImageView, Drawable> load(Context context, T resourceModel, ImageView container, RequestOptions requestOptions, DrawableTransitionOptions animationOptions, RequestListener<Drawable> listener) {
        // A RequestManager is requested from the provider on every call rather than cached, so
        // each load is tied to the context passed in.
        RequestBuilder<Drawable> requestBuilder = mProvider.with(context).load(resourceModel);

        if (requestOptions != null) {
            requestBuilder = requestBuilder.apply(requestOptions);
        }
        if (animationOptions != null) {
            requestBuilder = requestBuilder.transition(animationOptions);
        }
        // Without a caller listener, image load results are reported to metrics
        if (listener != null){
            requestBuilder = requestBuilder.listener(listener);
        }else {
            requestBuilder = requestBuilder.listener(new ImageRequestListener(mMetricsHelper));
        }
        return requestBuilder.into(container);
    }


    /**
     * Submits a download of resourceModel at width by height and returns at once. The caller gets
     * the File by calling get() on the FutureTarget, which Glide requires to happen off the main
     * thread.
     */
    public <T> FutureTarget<File> downloadOnly(Context context, T resourceModel, int width, int height) {
        return mProvider
                .with(context)
                .downloadOnly()
                .load(resourceModel)
                .submit(width, height);
    }

    /**
     * Uses the RequestManager for this context to cancel any pending load on target and free the
     * resources it holds.
     */
    public void clear(Context context, Target<?> target) {
        mProvider.with(context).clear(target);
    }

    /**
     * For test-ability. Simulates Glide's "with" accessor.
     */
    interface GlideProvider {
        RequestManager with(Context context);
    }

    /**
     * Real implementation of GlideProvider.
     */
    private static class DefaultGlideProvider implements GlideProvider {

        @Override
        public RequestManager with(Context context) {
            // Glide.with binds the manager to the lifecycle of an Activity or Fragment context;
            // other contexts get an application-wide manager.
            return Glide.with(context);
        }
    }
}
