/*
 * Concrete options object whose constructor passes every provider, callback, flag and raw settings
 * map unchanged to its parent class. The only thing it adds is a lazily cached
 * getDocumentLifecycleListeners(). That value is fetched from the parent implementation on the
 * first call and reused after that, using double-checked locking on this instance so that
 * concurrent callers share one result.
 */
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

import java.util.Collection;
import java.util.Map;

final class AutoValue_APLOptions extends $AutoValue_APLOptions {

  /**
   * This field caches the lifecycle listener collection, and null means it has not been computed
   * yet. volatile lets a thread that skips the lock still see a reference that another thread has
   * fully published. transient keeps the field out of default Java serialization.
   */
  private transient volatile Collection<IDocumentLifecycleListener> getDocumentLifecycleListeners;

  AutoValue_APLOptions(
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
    // The arguments are forwarded in the same order they were received, so adding or reordering a
    // parameter needs the matching change in the parent constructor.
    super(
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

  /**
   * The first null check avoids taking the lock once the value is cached. The second check, made
   * inside the lock, stops two threads that both saw null from calling the parent method twice.
   */
  @Override public Collection<IDocumentLifecycleListener> getDocumentLifecycleListeners() {
    if (getDocumentLifecycleListeners == null) {
      synchronized (this) {
        if (getDocumentLifecycleListeners == null) {
          // If the parent returns null, the field stays null and an exception is thrown. A later
          // call will then try the parent method again instead of caching a failure.
          getDocumentLifecycleListeners = super.getDocumentLifecycleListeners();
          if (getDocumentLifecycleListeners == null) {
            throw new NullPointerException(
                "getDocumentLifecycleListeners() cannot return null");
          }
        }
      }
    }
    return getDocumentLifecycleListeners;
  }

}
