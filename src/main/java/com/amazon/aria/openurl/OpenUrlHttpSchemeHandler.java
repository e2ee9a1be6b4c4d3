package com.amazon.aria.openurl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

import lombok.NonNull;

/** {@link OpenUrlHttpSchemeHandler} is an implementation for http/https scheme for Openurl handler */
public abstract class OpenUrlHttpSchemeHandler implements IOpenUrlHandler {
    /**
     * Held weakly, so every use must handle a null context.
     */
    @NonNull
    private final WeakReference<Context> mContext;
    private static final String TAG = OpenUrlHttpSchemeHandler.class.getSimpleName();

    public OpenUrlHttpSchemeHandler(@NonNull final Context context) {
        mContext = new WeakReference<>(context);
    }

    @NonNull
    protected WeakReference<Context> getContext() {
        return mContext;
    }

    /**
     * Handles an open URL request.
     *
     * @param url The url that needs to be processed.
     * @param openUrlHandlerResult The result handler associated with this open URL request.
     * @param metricsHandler Optional handler notified about the result.
     */
    @Override
    public void onOpenUrl(
            @NonNull final String url,
            @NonNull final IOpenUrlHandlerResult openUrlHandlerResult,
            IOpenUrlHandlerMetrics metricsHandler) {
        handleOpenUrl(url, openUrlHandlerResult, metricsHandler);
    }

    /**
     * Handles an open URL request.
     *
     * @param url The url that needs to be processed.
     * @param openUrlHandlerResult The result handler associated with this open URL request.
     */
    @Override
    public void onOpenUrl(
            @NonNull final String url, @NonNull final IOpenUrlHandlerResult openUrlHandlerResult) {
        handleOpenUrl(url, openUrlHandlerResult, null);
    }

    protected void handleOpenUrl(
      @NonNull final String url,
      @NonNull final IOpenUrlHandlerResult openUrlHandlerResult,
      IOpenUrlHandlerMetrics metricsHandler) {
        boolean isSuccess;
        // Starts as anything but SUCCESS, so a URL the subclass cannot render reports failure.
        // Every call answers exactly once and synchronously.
        OpenUrlHandlerMultimodal.OpenUrlResult openUrlResult = OpenUrlHandlerMultimodal.OpenUrlResult.PENDING;
        if(canRenderHttpScheme(url)) {
            openUrlResult = handleHttpScheme(url);
        }
        isSuccess = openUrlResult == OpenUrlHandlerMultimodal.OpenUrlResult.SUCCESS;
        sendResponse(isSuccess, openUrlHandlerResult, metricsHandler);
    }

    protected void sendResponse(
      boolean isSuccess,
      @NonNull final IOpenUrlHandlerResult openUrlHandlerResult, IOpenUrlHandlerMetrics metricsHandler) {
        openUrlHandlerResult.onResult(isSuccess);
        if (metricsHandler == null) return;
        // Reported as an http result, unlike the custom scheme path.
        metricsHandler.onHttpSchemeResult(isSuccess);
    }

    protected OpenUrlHandlerMultimodal.OpenUrlResult handleHttpScheme(@NonNull final String url) {
        // A missing context or a missing target activity both give FAILURE.
        final Context context = getContext().get();
        if (context != null) {
            try {
                final Intent intent = getBrowserIntent(url);
                context.startActivity(intent);
                return OpenUrlHandlerMultimodal.OpenUrlResult.SUCCESS;
            } catch (final ActivityNotFoundException | SecurityException e) {
                Log.e(TAG, "Error while launching activity ", e);
            }
        }
        return OpenUrlHandlerMultimodal.OpenUrlResult.FAILURE;
    }

    /**
     * The returned intent is started from a context that may not be an Activity, so it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    protected abstract Intent getBrowserIntent(@NonNull String url);

    /**
     * When this returns false, handleHttpScheme is skipped and failure is reported.
     */
    protected abstract boolean canRenderHttpScheme(@NonNull String url);
}
