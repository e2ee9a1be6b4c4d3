package com.amazon.aria.openurl;

import android.content.Context;
import android.content.Intent;

import lombok.NonNull;

/** {@link OpenUrlHttpSchemeHandlerForMultimodal} is an implementation for http/https scheme for Multimodal */
public class OpenUrlHttpSchemeHandlerForMultimodal extends OpenUrlHttpSchemeHandler {
    public OpenUrlHttpSchemeHandlerForMultimodal(final Context context) {
        super(context);
    }

    /**
     * Returns browser intent for Multimodal platform
     * @param url the url to open
     * @return a send intent targeting the browser package
     */
    @Override
    protected Intent getBrowserIntent(@NonNull final String url) {
        // Passes the URL as plain text to one fixed browser package. If that package cannot take
        // the intent, startActivity throws and the base class reports failure.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(BROWSER_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType(TEXT_MIME_TYPE);
        // A new task is needed for a non-Activity context. With SINGLE_TOP, a browser activity
        // already on top takes the intent rather than a second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected boolean canRenderHttpScheme(@NonNull String url) {
        // Case-sensitive prefix test that also accepts https.
        return url.startsWith(HTTP_SCHEME);
    }

    private static final String HTTP_SCHEME = "http";
    private static final String TEXT_MIME_TYPE = "text/plain";
    private static final String BROWSER_PACKAGE = "com.amazon.cloud9";
}
