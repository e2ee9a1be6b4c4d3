package com.amazon.aria.openurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lombok.NonNull;

/** {@link OpenUrlHttpSchemeHandlerForFTV} is an implementation for http/https scheme for FTV */
public class OpenUrlHttpSchemeHandlerForFTV extends OpenUrlHttpSchemeHandler {
    public OpenUrlHttpSchemeHandlerForFTV(final Context context) {
        super(context);
    }

    /**
     * Returns browser intent on FTV platform
     * @param url the url to open
     * @return a view intent for the url
     */
    @Override
    protected Intent getBrowserIntent(@NonNull final String url) {
        // Lets the system choose any activity that views the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected boolean canRenderHttpScheme(@NonNull String url) {
        // Only https is rendered. Plain http URLs report failure.
        return url.startsWith(HTTPS_SCHEME);
    }

    private static final String HTTPS_SCHEME = "https";
}
