/*
 * Loads images through Glide, either into an ImageView or as a downloaded file, and wraps each
 * request with a listener that records metrics under the ImageLoader component. Both load and
 * downloadOnly read the clock when the request is built, and the listener subtracts that start
 * time when the resource arrives to time the load. The caller's own listener is registered before
 * the metric listener. Every metric listener returns false, so Glide still delivers the result or
 * error to its target. Requests come from a GlideProvider, which defaults to Glide.with but can be
 * replaced through the package-private constructor.
 */
package com.amazon.ftv.screensaver.framework.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.FrameworkMetrics;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.Sourceable;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

/**
 * Holds only its three final collaborators, so one instance can serve many requests; each call
 * keeps its own start time inside its listener.
 */
public class GlideImageLoader implements ImageLoader {

    private final Metrics metrics;
    private final SystemUtil systemUtil;
    private final GlideProvider provider;

    public GlideImageLoader(final Metrics metrics, SystemUtil systemUtil) {
        this(metrics, systemUtil, new DefaultGlideProvider());
    }

    GlideImageLoader(final Metrics metrics, SystemUtil systemUtil, GlideProvider provider) {
        this.metrics = metrics;
        this.systemUtil = systemUtil;
        this.provider = provider;
    }

    @Override
    public <T extends Sourceable> ViewTarget<ImageView, Drawable>  load(
            final Context context,
            final T source,
            final ImageView view,
            final RequestOptions options,
            final DrawableTransitionOptions transitionOptions,
            final RequestListener<Drawable> requestListener) {

        // Captured before the request is built; the success listener subtracts it, so latency
        // covers building, fetching and decoding.
        final long startTime = systemUtil.elapsedRealTimeMillis();
        RequestBuilder<Drawable> requestBuilder = provider.with(context).load(source);

        // Null options or a null transition leave Glide's defaults in place, so callers may pass
        // null for either.
        if (options != null) {
            requestBuilder = requestBuilder.apply(options);
        }

        if (transitionOptions != null) {
            requestBuilder = requestBuilder.transition(transitionOptions);
        }

        // Both listeners are attached before into(view), which starts the load and returns the
        // view target the caller can later pass to clear.
        return requestBuilder
                .addListener(requestListener)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e,
                                                final Object model,
                                                final Target<Drawable> target,
                                                final boolean firstResource) {
                        // A failure bumps a general counter plus one keyed by the error name
                        // derived from the exception, which may be null; a null exception is
                        // reported with the text "null".
                        final MetricName failedMetric = FrameworkMetrics.ImageLoadFailed;
                        metrics.recordCustomMetric(COMPONENT_NAME,
                                new ClientMetric().addCounter(failedMetric, 1)
                                        .addCounter(failedMetric.toErrorName(e), 1)
                                        .addMetadata("Source", source.getSource())
                                        .addMetadata("ErrorName", failedMetric.getErrorName(e))
                                        .addMetadata("Error", e != null ? e.getMessage(): "null"));

                        // Returning false leaves error handling to Glide, so any error placeholder
                        // from the options still applies.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource,
                                                   final Object model,
                                                   final Target<Drawable> target,
                                                   final DataSource dataSource,
                                                   final boolean isFirstResource) {
                        final long latency = systemUtil.elapsedRealTimeMillis() - startTime;

                        // Any local or cached data source counts as a cache hit tagged with its
                        // name, for example MEMORY_CACHE; REMOTE counts as a miss.
                        switch (dataSource) {
                            case LOCAL:
                            case MEMORY_CACHE:
                            case DATA_DISK_CACHE:
                            case RESOURCE_DISK_CACHE:
                                metrics.recordCustomMetric(COMPONENT_NAME,
                                        new ClientMetric().addCounter(FrameworkMetrics.DiskCacheHit, 1)
                                                .addMetadata("Source", dataSource.name()));
                                break;
                            case REMOTE:
                                metrics.recordSimpleEvent(COMPONENT_NAME, FrameworkMetrics.DiskCacheMiss);
                                break;
                        }

                        // Recorded for every success, cached or not; a 120 ms gap since startTime
                        // gives a 120 ms ImageLoadSucceeded timer.
                        metrics.recordCustomMetric(COMPONENT_NAME,
                                new ClientMetric()
                                        .addTimer(FrameworkMetrics.ImageLoadSucceeded, latency)
                                        .addMetadata("Source", source.getSource()));

                        // False lets Glide set the drawable on the view with the configured
                        // transition.
                        return false;
                    }
                })
                .into(view);
    }

    @Override
    public <T extends Sourceable> FutureTarget<File> downloadOnly(
            final Context context,
            final T source,
            final RequestOptions options,
            final RequestListener<File> requestListener) {

        final long startTime = systemUtil.elapsedRealTimeMillis();
        // Builds a File request that fetches the source into Glide's cache without decoding it
        // into a Drawable.
        RequestBuilder<File> requestBuilder = provider.with(context).downloadOnly().load(source)
                .addListener(requestListener)
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e,
                                                final Object model,
                                                final Target<File> target,
                                                final boolean firstResource) {
                        // Only a per-error-name counter is recorded here, with no general failure
                        // counter as in load.
                        metrics.recordCustomMetric(COMPONENT_NAME,
                                new ClientMetric().addCounter(FrameworkMetrics.ImagePreCacheFailed.toErrorName(e), 1)
                                        .addMetadata("Source", source.getSource())
                                        .addMetadata("Error", e != null ? e.getMessage(): "null"));

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final File resource,
                                                   final Object model,
                                                   final Target<File> target,
                                                   final DataSource dataSource,
                                                   final boolean firstResource) {
                        final long latency = systemUtil.elapsedRealTimeMillis() - startTime;

                        // Only network fetches are timed; a source already in the disk cache
                        // produces no success metric.
                        if (DataSource.REMOTE.equals(dataSource)) {
                            metrics.recordCustomMetric(COMPONENT_NAME,
                                    new ClientMetric()
                                            .addTimer(FrameworkMetrics.ImagePreCacheSucceeded, latency)
                                            .addMetadata("Source", source.getSource()));
                        }
                        return false;
                    }
                });

        if (options != null) {
            requestBuilder =  requestBuilder.apply(options);
        }

        // submit starts the download in the background and returns a future whose get blocks until
        // the File is ready or the load fails.
        return requestBuilder.submit();
    }

    @Override
    public void clear(final Context context, final Target<?> target) {
        // Cancels or releases the load bound to the target, such as the one returned by load or
        // downloadOnly.
        provider.with(context).clear(target);
    }

    /**
     * Provides glide {@link RequestManager} instances.
     */
    interface GlideProvider {
        /**
         * Retrieves the appropriate {@link RequestManager} for the given {@link Context}.
         * See {@link Glide#with(Context context)}.
         */
        RequestManager with(final Context context);
    }

    /**
     * Provides glide {@link RequestManager} instances.
     */
    private static class DefaultGlideProvider implements GlideProvider {
        @Override
        public RequestManager with(final Context context) {
            // Glide.with picks a RequestManager scoped to the context's lifecycle, so requests may
            // be paused or cleared along with it.
            return Glide.with(context);
        }
    }
}
