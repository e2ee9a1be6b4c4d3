// Stand-in for the APL renderer's per-document options (com.amazon.apl.android.APLOptions), in AutoValue's shape:
// the generated AutoValue_APLOptions (over $AutoValue_APLOptions) is what builder() builds. Every value may be left
// unset (null) except the crash flag, which defaults to false.
package com.amazon.apl.android;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.amazon.apl.android.dependencies.IContentCompleteCallback;
import com.amazon.apl.android.dependencies.IContentDataRetriever;
import com.amazon.apl.android.dependencies.IContentRetriever;
import com.amazon.apl.android.dependencies.IDataSourceContextListener;
import com.amazon.apl.android.dependencies.IDataSourceErrorCallback;
import com.amazon.apl.android.dependencies.IDataSourceFetchCallback;
import com.amazon.apl.android.dependencies.IExtensionEventCallback;
import com.amazon.apl.android.dependencies.IExtensionImageFilterCallback;
import com.amazon.apl.android.dependencies.IImageProcessor;
import com.amazon.apl.android.dependencies.IImageUriSchemeValidator;
import com.amazon.apl.android.dependencies.IOnAplFinishCallback;
import com.amazon.apl.android.dependencies.IOpenUrlCallback;
import com.amazon.apl.android.dependencies.IPackageLoader;
import com.amazon.apl.android.dependencies.IScreenLockListener;
import com.amazon.apl.android.dependencies.ISendEventCallbackV2;
import com.amazon.apl.android.dependencies.IUserPerceivedFatalCallback;
import com.amazon.apl.android.dependencies.IViewportSizeUpdateCallback;
import com.amazon.apl.android.dependencies.IVisualContextListener;
import com.amazon.apl.android.extension.IExtensionRegistration;
import com.amazon.apl.android.metrics.MetricsOptions;
import com.amazon.apl.android.providers.AbstractMediaPlayerProvider;
import com.amazon.apl.android.providers.IImageLoaderProvider;
import com.amazon.apl.android.providers.ILocalTimeOffsetProvider;
import com.amazon.apl.android.providers.ITelemetryProvider;
import com.amazon.apl.android.providers.ITtsPlayerProvider;
import com.amazon.apl.viewhost.TimeProvider;
import com.amazon.apl.viewhost.Viewhost;
import com.amazon.apl.viewhost.config.EmbeddedDocumentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class APLOptions {
    @Nullable
    public abstract ITelemetryProvider getTelemetryProvider();

    @Nullable
    public abstract MetricsOptions getMetricsOptions();

    @Nullable
    public abstract IImageLoaderProvider getImageLoaderProvider();

    @Nullable
    public abstract EmbeddedDocumentFactory getEmbeddedDocumentFactory();

    @Nullable
    public abstract Viewhost getViewhost();

    @Nullable
    public abstract AbstractMediaPlayerProvider getMediaPlayerProvider();

    @Nullable
    public abstract ITtsPlayerProvider getTtsPlayerProvider();

    @Nullable
    public abstract IImageProcessor getImageProcessor();

    @Nullable
    public abstract ILocalTimeOffsetProvider getLocalTimeOffsetProvider();

    @Nullable
    public abstract TimeProvider getTimeProvider();

    @Nullable
    public abstract IOnAplFinishCallback getOnAplFinishCallback();

    @Nullable
    public abstract IOpenUrlCallback getOpenUrlCallback();

    @Nullable
    public abstract ISendEventCallbackV2 getSendEventCallback();

    @Nullable
    public abstract IDataSourceFetchCallback getDataSourceFetchCallback();

    @Nullable
    public abstract IDataSourceErrorCallback getDataSourceErrorCallback();

    @Nullable
    public abstract IViewportSizeUpdateCallback getViewportSizeUpdateCallback();

    @Nullable
    public abstract IExtensionEventCallback getExtensionEventCallback();

    @Nullable
    public abstract IExtensionImageFilterCallback getExtensionImageFilterCallback();

    @Nullable
    public abstract ExtensionMediator.IExtensionGrantRequestCallback getExtensionGrantRequestCallback();

    @Nullable
    public abstract IContentCompleteCallback getContentCompleteCallback();

    @Nullable
    public abstract IExtensionRegistration getExtensionRegistration();

    @Nullable
    public abstract IPackageLoader getPackageLoader();

    @Nullable
    public abstract IContentDataRetriever getContentDataRetriever();

    @Nullable
    public abstract IContentRetriever<Uri, String> getContentRetriever();

    @Nullable
    public abstract IVisualContextListener getVisualContextListener();

    @Nullable
    public abstract IScreenLockListener getScreenLockListener();

    @Nullable
    public abstract IDataSourceContextListener getDataSourceContextListener();

    @Nullable
    public abstract IImageUriSchemeValidator getImageUriSchemeValidator();

    @Nullable
    public abstract IClockProvider getClockProvider();

    @Nullable
    public abstract IUserPerceivedFatalCallback getUserPerceivedFatalCallback();

    public abstract boolean isUserPerceivedFatalCrashEnabled();

    @Nullable
    public abstract Map<String, Object> getRawSettings();

    /** The option values that follow the document's life (memoized by the generated class). */
    public Collection<IDocumentLifecycleListener> getDocumentLifecycleListeners() {
        List<IDocumentLifecycleListener> listeners = new ArrayList<>();
        for (Object value : Arrays.asList(getTelemetryProvider(), getMetricsOptions(), getImageLoaderProvider(),
                getEmbeddedDocumentFactory(), getViewhost(), getMediaPlayerProvider(),
                getTtsPlayerProvider(), getImageProcessor(), getLocalTimeOffsetProvider(),
                getTimeProvider(), getOnAplFinishCallback(), getOpenUrlCallback(),
                getSendEventCallback(), getDataSourceFetchCallback(), getDataSourceErrorCallback(),
                getViewportSizeUpdateCallback(), getExtensionEventCallback(),
                getExtensionImageFilterCallback(), getExtensionGrantRequestCallback(),
                getContentCompleteCallback(), getExtensionRegistration(), getPackageLoader(),
                getContentDataRetriever(), getContentRetriever(), getVisualContextListener(),
                getScreenLockListener(), getDataSourceContextListener(), getImageUriSchemeValidator(),
                getClockProvider(), getUserPerceivedFatalCallback(), getRawSettings())) {
            if (value instanceof IDocumentLifecycleListener) {
                listeners.add((IDocumentLifecycleListener) value);
            }
        }
        return listeners;
    }

    public static Builder builder() {
        return new $AutoValue_APLOptions.Builder()
                .userPerceivedFatalCrashEnabled(false);
    }

    public abstract static class Builder {
        public abstract Builder telemetryProvider(@Nullable ITelemetryProvider value);

        public abstract Builder metricsOptions(@Nullable MetricsOptions value);

        public abstract Builder imageLoaderProvider(@Nullable IImageLoaderProvider value);

        public abstract Builder embeddedDocumentFactory(@Nullable EmbeddedDocumentFactory value);

        public abstract Builder viewhost(@Nullable Viewhost value);

        public abstract Builder mediaPlayerProvider(@Nullable AbstractMediaPlayerProvider value);

        public abstract Builder ttsPlayerProvider(@Nullable ITtsPlayerProvider value);

        public abstract Builder imageProcessor(@Nullable IImageProcessor value);

        public abstract Builder localTimeOffsetProvider(@Nullable ILocalTimeOffsetProvider value);

        public abstract Builder timeProvider(@Nullable TimeProvider value);

        public abstract Builder onAplFinishCallback(@Nullable IOnAplFinishCallback value);

        public abstract Builder openUrlCallback(@Nullable IOpenUrlCallback value);

        public abstract Builder sendEventCallback(@Nullable ISendEventCallbackV2 value);

        public abstract Builder dataSourceFetchCallback(@Nullable IDataSourceFetchCallback value);

        public abstract Builder dataSourceErrorCallback(@Nullable IDataSourceErrorCallback value);

        public abstract Builder viewportSizeUpdateCallback(@Nullable IViewportSizeUpdateCallback value);

        public abstract Builder extensionEventCallback(@Nullable IExtensionEventCallback value);

        public abstract Builder extensionImageFilterCallback(@Nullable IExtensionImageFilterCallback value);

        public abstract Builder extensionGrantRequestCallback(@Nullable ExtensionMediator.IExtensionGrantRequestCallback value);

        public abstract Builder contentCompleteCallback(@Nullable IContentCompleteCallback value);

        public abstract Builder extensionRegistration(@Nullable IExtensionRegistration value);

        public abstract Builder packageLoader(@Nullable IPackageLoader value);

        public abstract Builder contentDataRetriever(@Nullable IContentDataRetriever value);

        public abstract Builder contentRetriever(@Nullable IContentRetriever<Uri, String> value);

        public abstract Builder visualContextListener(@Nullable IVisualContextListener value);

        public abstract Builder screenLockListener(@Nullable IScreenLockListener value);

        public abstract Builder dataSourceContextListener(@Nullable IDataSourceContextListener value);

        public abstract Builder imageUriSchemeValidator(@Nullable IImageUriSchemeValidator value);

        public abstract Builder clockProvider(@Nullable IClockProvider value);

        public abstract Builder userPerceivedFatalCallback(@Nullable IUserPerceivedFatalCallback value);

        public abstract Builder userPerceivedFatalCrashEnabled(boolean value);

        public abstract Builder rawSettings(@Nullable Map<String, Object> value);

        /** The send-event callback under the name the widget code sets it by. */
        public Builder sendEventCallbackV2(@Nullable ISendEventCallbackV2 value) {
            return sendEventCallback(value);
        }

        public abstract APLOptions build();
    }
}
