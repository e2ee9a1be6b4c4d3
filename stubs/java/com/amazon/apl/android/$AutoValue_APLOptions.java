// Stand-in for the APL renderer's AutoValue-generated base of APLOptions (com.amazon.apl.android.$AutoValue_APLOptions):
// holds the option values; the tree's generated AutoValue_APLOptions extends it and memoizes the lifecycle listeners.
package com.amazon.apl.android;

import android.net.Uri;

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

import java.util.Map;

abstract class $AutoValue_APLOptions extends APLOptions {
    private final ITelemetryProvider telemetryProvider;
    private final MetricsOptions metricsOptions;
    private final IImageLoaderProvider imageLoaderProvider;
    private final EmbeddedDocumentFactory embeddedDocumentFactory;
    private final Viewhost viewhost;
    private final AbstractMediaPlayerProvider mediaPlayerProvider;
    private final ITtsPlayerProvider ttsPlayerProvider;
    private final IImageProcessor imageProcessor;
    private final ILocalTimeOffsetProvider localTimeOffsetProvider;
    private final TimeProvider timeProvider;
    private final IOnAplFinishCallback onAplFinishCallback;
    private final IOpenUrlCallback openUrlCallback;
    private final ISendEventCallbackV2 sendEventCallback;
    private final IDataSourceFetchCallback dataSourceFetchCallback;
    private final IDataSourceErrorCallback dataSourceErrorCallback;
    private final IViewportSizeUpdateCallback viewportSizeUpdateCallback;
    private final IExtensionEventCallback extensionEventCallback;
    private final IExtensionImageFilterCallback extensionImageFilterCallback;
    private final ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback;
    private final IContentCompleteCallback contentCompleteCallback;
    private final IExtensionRegistration extensionRegistration;
    private final IPackageLoader packageLoader;
    private final IContentDataRetriever contentDataRetriever;
    private final IContentRetriever<Uri, String> contentRetriever;
    private final IVisualContextListener visualContextListener;
    private final IScreenLockListener screenLockListener;
    private final IDataSourceContextListener dataSourceContextListener;
    private final IImageUriSchemeValidator imageUriSchemeValidator;
    private final IClockProvider clockProvider;
    private final IUserPerceivedFatalCallback userPerceivedFatalCallback;
    private final boolean userPerceivedFatalCrashEnabled;
    private final Map<String, Object> rawSettings;

    $AutoValue_APLOptions(
            ITelemetryProvider telemetryProvider,
            MetricsOptions metricsOptions,
            IImageLoaderProvider imageLoaderProvider,
            EmbeddedDocumentFactory embeddedDocumentFactory,
            Viewhost viewhost,
            AbstractMediaPlayerProvider mediaPlayerProvider,
            ITtsPlayerProvider ttsPlayerProvider,
            IImageProcessor imageProcessor,
            ILocalTimeOffsetProvider localTimeOffsetProvider,
            TimeProvider timeProvider,
            IOnAplFinishCallback onAplFinishCallback,
            IOpenUrlCallback openUrlCallback,
            ISendEventCallbackV2 sendEventCallback,
            IDataSourceFetchCallback dataSourceFetchCallback,
            IDataSourceErrorCallback dataSourceErrorCallback,
            IViewportSizeUpdateCallback viewportSizeUpdateCallback,
            IExtensionEventCallback extensionEventCallback,
            IExtensionImageFilterCallback extensionImageFilterCallback,
            ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback,
            IContentCompleteCallback contentCompleteCallback,
            IExtensionRegistration extensionRegistration,
            IPackageLoader packageLoader,
            IContentDataRetriever contentDataRetriever,
            IContentRetriever<Uri, String> contentRetriever,
            IVisualContextListener visualContextListener,
            IScreenLockListener screenLockListener,
            IDataSourceContextListener dataSourceContextListener,
            IImageUriSchemeValidator imageUriSchemeValidator,
            IClockProvider clockProvider,
            IUserPerceivedFatalCallback userPerceivedFatalCallback,
            boolean userPerceivedFatalCrashEnabled,
            Map<String, Object> rawSettings) {
        this.telemetryProvider = telemetryProvider;
        this.metricsOptions = metricsOptions;
        this.imageLoaderProvider = imageLoaderProvider;
        this.embeddedDocumentFactory = embeddedDocumentFactory;
        this.viewhost = viewhost;
        this.mediaPlayerProvider = mediaPlayerProvider;
        this.ttsPlayerProvider = ttsPlayerProvider;
        this.imageProcessor = imageProcessor;
        this.localTimeOffsetProvider = localTimeOffsetProvider;
        this.timeProvider = timeProvider;
        this.onAplFinishCallback = onAplFinishCallback;
        this.openUrlCallback = openUrlCallback;
        this.sendEventCallback = sendEventCallback;
        this.dataSourceFetchCallback = dataSourceFetchCallback;
        this.dataSourceErrorCallback = dataSourceErrorCallback;
        this.viewportSizeUpdateCallback = viewportSizeUpdateCallback;
        this.extensionEventCallback = extensionEventCallback;
        this.extensionImageFilterCallback = extensionImageFilterCallback;
        this.extensionGrantRequestCallback = extensionGrantRequestCallback;
        this.contentCompleteCallback = contentCompleteCallback;
        this.extensionRegistration = extensionRegistration;
        this.packageLoader = packageLoader;
        this.contentDataRetriever = contentDataRetriever;
        this.contentRetriever = contentRetriever;
        this.visualContextListener = visualContextListener;
        this.screenLockListener = screenLockListener;
        this.dataSourceContextListener = dataSourceContextListener;
        this.imageUriSchemeValidator = imageUriSchemeValidator;
        this.clockProvider = clockProvider;
        this.userPerceivedFatalCallback = userPerceivedFatalCallback;
        this.userPerceivedFatalCrashEnabled = userPerceivedFatalCrashEnabled;
        this.rawSettings = rawSettings;
    }

    @Override
    public ITelemetryProvider getTelemetryProvider() {
        return telemetryProvider;
    }

    @Override
    public MetricsOptions getMetricsOptions() {
        return metricsOptions;
    }

    @Override
    public IImageLoaderProvider getImageLoaderProvider() {
        return imageLoaderProvider;
    }

    @Override
    public EmbeddedDocumentFactory getEmbeddedDocumentFactory() {
        return embeddedDocumentFactory;
    }

    @Override
    public Viewhost getViewhost() {
        return viewhost;
    }

    @Override
    public AbstractMediaPlayerProvider getMediaPlayerProvider() {
        return mediaPlayerProvider;
    }

    @Override
    public ITtsPlayerProvider getTtsPlayerProvider() {
        return ttsPlayerProvider;
    }

    @Override
    public IImageProcessor getImageProcessor() {
        return imageProcessor;
    }

    @Override
    public ILocalTimeOffsetProvider getLocalTimeOffsetProvider() {
        return localTimeOffsetProvider;
    }

    @Override
    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    @Override
    public IOnAplFinishCallback getOnAplFinishCallback() {
        return onAplFinishCallback;
    }

    @Override
    public IOpenUrlCallback getOpenUrlCallback() {
        return openUrlCallback;
    }

    @Override
    public ISendEventCallbackV2 getSendEventCallback() {
        return sendEventCallback;
    }

    @Override
    public IDataSourceFetchCallback getDataSourceFetchCallback() {
        return dataSourceFetchCallback;
    }

    @Override
    public IDataSourceErrorCallback getDataSourceErrorCallback() {
        return dataSourceErrorCallback;
    }

    @Override
    public IViewportSizeUpdateCallback getViewportSizeUpdateCallback() {
        return viewportSizeUpdateCallback;
    }

    @Override
    public IExtensionEventCallback getExtensionEventCallback() {
        return extensionEventCallback;
    }

    @Override
    public IExtensionImageFilterCallback getExtensionImageFilterCallback() {
        return extensionImageFilterCallback;
    }

    @Override
    public ExtensionMediator.IExtensionGrantRequestCallback getExtensionGrantRequestCallback() {
        return extensionGrantRequestCallback;
    }

    @Override
    public IContentCompleteCallback getContentCompleteCallback() {
        return contentCompleteCallback;
    }

    @Override
    public IExtensionRegistration getExtensionRegistration() {
        return extensionRegistration;
    }

    @Override
    public IPackageLoader getPackageLoader() {
        return packageLoader;
    }

    @Override
    public IContentDataRetriever getContentDataRetriever() {
        return contentDataRetriever;
    }

    @Override
    public IContentRetriever<Uri, String> getContentRetriever() {
        return contentRetriever;
    }

    @Override
    public IVisualContextListener getVisualContextListener() {
        return visualContextListener;
    }

    @Override
    public IScreenLockListener getScreenLockListener() {
        return screenLockListener;
    }

    @Override
    public IDataSourceContextListener getDataSourceContextListener() {
        return dataSourceContextListener;
    }

    @Override
    public IImageUriSchemeValidator getImageUriSchemeValidator() {
        return imageUriSchemeValidator;
    }

    @Override
    public IClockProvider getClockProvider() {
        return clockProvider;
    }

    @Override
    public IUserPerceivedFatalCallback getUserPerceivedFatalCallback() {
        return userPerceivedFatalCallback;
    }

    @Override
    public boolean isUserPerceivedFatalCrashEnabled() {
        return userPerceivedFatalCrashEnabled;
    }

    @Override
    public Map<String, Object> getRawSettings() {
        return rawSettings;
    }

    static final class Builder extends APLOptions.Builder {
        private ITelemetryProvider telemetryProvider;
        private MetricsOptions metricsOptions;
        private IImageLoaderProvider imageLoaderProvider;
        private EmbeddedDocumentFactory embeddedDocumentFactory;
        private Viewhost viewhost;
        private AbstractMediaPlayerProvider mediaPlayerProvider;
        private ITtsPlayerProvider ttsPlayerProvider;
        private IImageProcessor imageProcessor;
        private ILocalTimeOffsetProvider localTimeOffsetProvider;
        private TimeProvider timeProvider;
        private IOnAplFinishCallback onAplFinishCallback;
        private IOpenUrlCallback openUrlCallback;
        private ISendEventCallbackV2 sendEventCallback;
        private IDataSourceFetchCallback dataSourceFetchCallback;
        private IDataSourceErrorCallback dataSourceErrorCallback;
        private IViewportSizeUpdateCallback viewportSizeUpdateCallback;
        private IExtensionEventCallback extensionEventCallback;
        private IExtensionImageFilterCallback extensionImageFilterCallback;
        private ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback;
        private IContentCompleteCallback contentCompleteCallback;
        private IExtensionRegistration extensionRegistration;
        private IPackageLoader packageLoader;
        private IContentDataRetriever contentDataRetriever;
        private IContentRetriever<Uri, String> contentRetriever;
        private IVisualContextListener visualContextListener;
        private IScreenLockListener screenLockListener;
        private IDataSourceContextListener dataSourceContextListener;
        private IImageUriSchemeValidator imageUriSchemeValidator;
        private IClockProvider clockProvider;
        private IUserPerceivedFatalCallback userPerceivedFatalCallback;
        private Boolean userPerceivedFatalCrashEnabled;
        private Map<String, Object> rawSettings;

        @Override
        public APLOptions.Builder telemetryProvider(ITelemetryProvider telemetryProvider) {
            this.telemetryProvider = telemetryProvider;
            return this;
        }

        @Override
        public APLOptions.Builder metricsOptions(MetricsOptions metricsOptions) {
            this.metricsOptions = metricsOptions;
            return this;
        }

        @Override
        public APLOptions.Builder imageLoaderProvider(IImageLoaderProvider imageLoaderProvider) {
            this.imageLoaderProvider = imageLoaderProvider;
            return this;
        }

        @Override
        public APLOptions.Builder embeddedDocumentFactory(EmbeddedDocumentFactory embeddedDocumentFactory) {
            this.embeddedDocumentFactory = embeddedDocumentFactory;
            return this;
        }

        @Override
        public APLOptions.Builder viewhost(Viewhost viewhost) {
            this.viewhost = viewhost;
            return this;
        }

        @Override
        public APLOptions.Builder mediaPlayerProvider(AbstractMediaPlayerProvider mediaPlayerProvider) {
            this.mediaPlayerProvider = mediaPlayerProvider;
            return this;
        }

        @Override
        public APLOptions.Builder ttsPlayerProvider(ITtsPlayerProvider ttsPlayerProvider) {
            this.ttsPlayerProvider = ttsPlayerProvider;
            return this;
        }

        @Override
        public APLOptions.Builder imageProcessor(IImageProcessor imageProcessor) {
            this.imageProcessor = imageProcessor;
            return this;
        }

        @Override
        public APLOptions.Builder localTimeOffsetProvider(ILocalTimeOffsetProvider localTimeOffsetProvider) {
            this.localTimeOffsetProvider = localTimeOffsetProvider;
            return this;
        }

        @Override
        public APLOptions.Builder timeProvider(TimeProvider timeProvider) {
            this.timeProvider = timeProvider;
            return this;
        }

        @Override
        public APLOptions.Builder onAplFinishCallback(IOnAplFinishCallback onAplFinishCallback) {
            this.onAplFinishCallback = onAplFinishCallback;
            return this;
        }

        @Override
        public APLOptions.Builder openUrlCallback(IOpenUrlCallback openUrlCallback) {
            this.openUrlCallback = openUrlCallback;
            return this;
        }

        @Override
        public APLOptions.Builder sendEventCallback(ISendEventCallbackV2 sendEventCallback) {
            this.sendEventCallback = sendEventCallback;
            return this;
        }

        @Override
        public APLOptions.Builder dataSourceFetchCallback(IDataSourceFetchCallback dataSourceFetchCallback) {
            this.dataSourceFetchCallback = dataSourceFetchCallback;
            return this;
        }

        @Override
        public APLOptions.Builder dataSourceErrorCallback(IDataSourceErrorCallback dataSourceErrorCallback) {
            this.dataSourceErrorCallback = dataSourceErrorCallback;
            return this;
        }

        @Override
        public APLOptions.Builder viewportSizeUpdateCallback(IViewportSizeUpdateCallback viewportSizeUpdateCallback) {
            this.viewportSizeUpdateCallback = viewportSizeUpdateCallback;
            return this;
        }

        @Override
        public APLOptions.Builder extensionEventCallback(IExtensionEventCallback extensionEventCallback) {
            this.extensionEventCallback = extensionEventCallback;
            return this;
        }

        @Override
        public APLOptions.Builder extensionImageFilterCallback(IExtensionImageFilterCallback extensionImageFilterCallback) {
            this.extensionImageFilterCallback = extensionImageFilterCallback;
            return this;
        }

        @Override
        public APLOptions.Builder extensionGrantRequestCallback(ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback) {
            this.extensionGrantRequestCallback = extensionGrantRequestCallback;
            return this;
        }

        @Override
        public APLOptions.Builder contentCompleteCallback(IContentCompleteCallback contentCompleteCallback) {
            this.contentCompleteCallback = contentCompleteCallback;
            return this;
        }

        @Override
        public APLOptions.Builder extensionRegistration(IExtensionRegistration extensionRegistration) {
            this.extensionRegistration = extensionRegistration;
            return this;
        }

        @Override
        public APLOptions.Builder packageLoader(IPackageLoader packageLoader) {
            this.packageLoader = packageLoader;
            return this;
        }

        @Override
        public APLOptions.Builder contentDataRetriever(IContentDataRetriever contentDataRetriever) {
            this.contentDataRetriever = contentDataRetriever;
            return this;
        }

        @Override
        public APLOptions.Builder contentRetriever(IContentRetriever<Uri, String> contentRetriever) {
            this.contentRetriever = contentRetriever;
            return this;
        }

        @Override
        public APLOptions.Builder visualContextListener(IVisualContextListener visualContextListener) {
            this.visualContextListener = visualContextListener;
            return this;
        }

        @Override
        public APLOptions.Builder screenLockListener(IScreenLockListener screenLockListener) {
            this.screenLockListener = screenLockListener;
            return this;
        }

        @Override
        public APLOptions.Builder dataSourceContextListener(IDataSourceContextListener dataSourceContextListener) {
            this.dataSourceContextListener = dataSourceContextListener;
            return this;
        }

        @Override
        public APLOptions.Builder imageUriSchemeValidator(IImageUriSchemeValidator imageUriSchemeValidator) {
            this.imageUriSchemeValidator = imageUriSchemeValidator;
            return this;
        }

        @Override
        public APLOptions.Builder clockProvider(IClockProvider clockProvider) {
            this.clockProvider = clockProvider;
            return this;
        }

        @Override
        public APLOptions.Builder userPerceivedFatalCallback(IUserPerceivedFatalCallback userPerceivedFatalCallback) {
            this.userPerceivedFatalCallback = userPerceivedFatalCallback;
            return this;
        }

        @Override
        public APLOptions.Builder userPerceivedFatalCrashEnabled(boolean userPerceivedFatalCrashEnabled) {
            this.userPerceivedFatalCrashEnabled = userPerceivedFatalCrashEnabled;
            return this;
        }

        @Override
        public APLOptions.Builder rawSettings(Map<String, Object> rawSettings) {
            this.rawSettings = rawSettings;
            return this;
        }

        @Override
        public APLOptions build() {
            if (userPerceivedFatalCrashEnabled == null) {
                throw new IllegalStateException("Missing required properties: userPerceivedFatalCrashEnabled");
            }
            return new AutoValue_APLOptions(
                    telemetryProvider,
                    metricsOptions,
                    imageLoaderProvider,
                    embeddedDocumentFactory,
                    viewhost,
                    mediaPlayerProvider,
                    ttsPlayerProvider,
                    imageProcessor,
                    localTimeOffsetProvider,
                    timeProvider,
                    onAplFinishCallback,
                    openUrlCallback,
                    sendEventCallback,
                    dataSourceFetchCallback,
                    dataSourceErrorCallback,
                    viewportSizeUpdateCallback,
                    extensionEventCallback,
                    extensionImageFilterCallback,
                    extensionGrantRequestCallback,
                    contentCompleteCallback,
                    extensionRegistration,
                    packageLoader,
                    contentDataRetriever,
                    contentRetriever,
                    visualContextListener,
                    screenLockListener,
                    dataSourceContextListener,
                    imageUriSchemeValidator,
                    clockProvider,
                    userPerceivedFatalCallback,
                    userPerceivedFatalCrashEnabled,
                    rawSettings);
        }
    }
}
