// Stand-in for the APL renderer's image loader interface (com.amazon.apl.android.dependencies): what the
// renderer asks an image loader to load, and how the loader answers.
package com.amazon.apl.android.dependencies;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.apl.android.providers.ITelemetryProvider;

import java.util.Collections;
import java.util.Map;

public interface IImageLoader {
    /** Told the loaded bitmap, or why it could not be loaded. */
    interface LoadImageCallback2 {
        void onSuccess(Bitmap bitmap, String source);

        void onError(Exception exception, String source);

        void onError(Exception exception, int errorCode, String source);
    }

    /** Drawables shown while an image loads and when it fails; none unless a caller sets them. */
    class ImageLoaderRequestOptions {
        private Drawable mPlaceholderDrawable;
        private Drawable mErrorDrawable;

        public Drawable getPlaceholderDrawable() {
            return mPlaceholderDrawable;
        }

        public void setPlaceholderDrawable(Drawable placeholderDrawable) {
            mPlaceholderDrawable = placeholderDrawable;
        }

        public Drawable getErrorDrawable() {
            return mErrorDrawable;
        }

        public void setErrorDrawable(Drawable errorDrawable) {
            mErrorDrawable = errorDrawable;
        }
    }

    /** One image load: where from, into which view, with which headers and scaling. */
    class LoadImageParams {
        private final ImageView mImageView;
        private final String mPath;
        private final boolean mNeedsScaling;
        private final boolean mAllowUpscaling;
        private final Map<String, String> mHeaders;
        private final LoadImageCallback2 mCallback;

        public LoadImageParams(ImageView imageView, String path, boolean needsScaling, boolean allowUpscaling,
                Map<String, String> headers, LoadImageCallback2 callback) {
            mImageView = imageView;
            mPath = path;
            mNeedsScaling = needsScaling;
            mAllowUpscaling = allowUpscaling;
            mHeaders = headers == null ? Collections.emptyMap() : headers;
            mCallback = callback;
        }

        public ImageView imageView() {
            return mImageView;
        }

        public String path() {
            return mPath;
        }

        public boolean needsScaling() {
            return mNeedsScaling;
        }

        public boolean allowUpscaling() {
            return mAllowUpscaling;
        }

        public Map<String, String> headers() {
            return mHeaders;
        }

        public LoadImageCallback2 callback() {
            return mCallback;
        }
    }

    /** One image download without a view. */
    class DownloadImageParams {
        private final String mPath;
        private final LoadImageCallback2 mCallback;

        public DownloadImageParams(String path, LoadImageCallback2 callback) {
            mPath = path;
            mCallback = callback;
        }

        public String path() {
            return mPath;
        }

        public LoadImageCallback2 callback() {
            return mCallback;
        }
    }

    void loadImage(LoadImageParams load);

    void downloadImage(DownloadImageParams params);

    void clear(ImageView imageView);

    void clearResources();

    IImageLoader withTelemetry(ITelemetryProvider telemetryProvider);
}
