// Stand-in for the device card agent's content-provider contract (com.amazon.firecard.cda.contract),
// which is not in this tree: card URIs content://com.amazon.firecard.deviceagent.provider/cards/<target>[/<producer>/<card>]
// and the cursor columns below; stubs.firecard.CardAgentProvider serves them.
package com.amazon.firecard.cda.contract;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public final class UriHelper {
    public static final String AUTHORITY = "com.amazon.firecard.deviceagent.provider";
    public static final String PATH_CARDS = "cards";

    private UriHelper() {
    }

    public static Uri createUriForTarget(String target) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(PATH_CARDS).appendPath(target).build();
    }

    public static boolean validateCdaUri(Context context, Uri uri) {
        return validateCdaUri(context, uri, null);
    }

    /** True for a content URI of the card agent; any other URI is logged and refused. */
    public static boolean validateCdaUri(Context context, Uri uri, String message) {
        boolean valid = uri != null && "content".equals(uri.getScheme())
                && AUTHORITY.equals(uri.getAuthority());
        if (!valid) {
            Log.w("Stub", "UriHelper: not a card agent URI " + uri
                    + (message != null ? " (" + message + ")" : ""));
        }
        return valid;
    }

    /** A card URI split into target, producer and card. */
    public static class ParsedUri {
        private final String mTarget;
        private final String mProducerId;
        private final String mCardId;

        public ParsedUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            mTarget = segments.size() > 1 ? segments.get(1) : null;
            mProducerId = segments.size() > 2 ? segments.get(2) : null;
            mCardId = segments.size() > 3 ? segments.get(3) : null;
        }

        public String getTarget() {
            return mTarget;
        }

        public String getProducerId() {
            return mProducerId;
        }

        public String getCardId() {
            return mCardId;
        }

        @Override
        public String toString() {
            return "target=" + mTarget + ", producer=" + mProducerId + ", card=" + mCardId;
        }
    }
}
