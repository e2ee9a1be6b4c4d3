/*
 * Sends hint context requests from the calling application to a hint context service in another
 * package, using explicit service intents. Each public method validates its arguments and builds
 * an intent aimed at a fixed package and service class. It then checks that the device can resolve
 * that service, attaches a bundle of extras and calls startService. setHintContext and
 * clearHintContext share one action and differ only by the operation extra. Every failure,
 * including a failed precondition, is logged and swallowed.
 */
package com.amazon.cues.client.hintcontext;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;

public class HintContextClient {
    private static final String TAG = HintContextClient.class.getName();

    private static final String HINT_CONTEXT_SERVICE
            = "com.amazon.vizzini.instahints.HintContextService";
    private static final String HINT_CONTEXT_ACTION = "com.amazon.instahints.UPDATE_HINT_CONTEXT";
    private static final String HINT_CONTEXT_ACTION_RECENT_HINT = "com.amazon.cues.RECENT_HINT";
    private static final String VIZZINI_PACKAGE_NAME = "com.amazon.vizzini";

    private static final String PACKAGE_NAME_KEY = "PACKAGE_NAME";
    private static final String DAE_KEY = "DAE";
    private static final String OPERATION_KEY = "OPERATION";
    private static final String HINT_TEXT = "HINT_TEXT";
    private static final String HINT_ID = "HINT_ID";

    private static final String SET_HINT_CONTEXT = "SetHintContext";
    private static final String CLEAR_HINT_CONTEXT = "ClearHintContext";

    /**
     * Supplies the package name sent with each request and starts the service; the constructor
     * does not check it, so a null context is caught only when a method runs.
     */
    private final Context mContext;

    public HintContextClient(Context context) {
        mContext = context;
    }

    /**
     * This method updates the hint context service with the provided application feature
     * @param hintContext DAE for the application feature
     */
    public void setHintContext(final String hintContext) {
        try {
            // Preconditions.checkArgument throws IllegalArgumentException, which the catch below
            // logs, so invalid input only produces a log line.
            Preconditions.checkArgument(mContext!= null, "Context must not be null");
            // equalsIgnoreCase("") works as an emptiness test, so both a null and an empty package
            // name are rejected.
            Preconditions.checkArgument(mContext.getPackageName() != null && !mContext.getPackageName().equalsIgnoreCase(""),
                    "Package Name must not be null");
            Preconditions.checkArgument(hintContext != null && !hintContext.equalsIgnoreCase(""),
                    "DAE must not be null");

            Intent intent = getHintContextIntent(HINT_CONTEXT_ACTION);

            // If the package manager cannot resolve the explicit component, for example because
            // the service package is not installed, the request is dropped with an info log before
            // any extras are built.
            if (!isHintsServiceAvailable(intent)) {
                Log.i(TAG, "HintContextService not available, ignoring setHintContext!");
                return;
            }

            Log.d(TAG, "Received setHintContext request for package: "
                    + mContext.getPackageName() + " and DAE: " + hintContext);

            Bundle bundle = new Bundle();
            bundle.putString(PACKAGE_NAME_KEY, mContext.getPackageName());
            bundle.putString(OPERATION_KEY, SET_HINT_CONTEXT);
            // The DAE is sent in lower case, so "Music" and "music" reach the service as the same
            // value.
            bundle.putString(DAE_KEY, hintContext.toLowerCase());
            intent.putExtras(bundle);
            mContext.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred in setHintContext API for DAE: " + hintContext, e);
        }
    }

    /**
     * This method emits the recent hints from an application feature
     * @param hintId id of the hint being shown
     * @param hintText text of the hint being shown
     */
    public void emitRecentCuesHint(final String hintId, final String hintText) {
        try {
            Preconditions.checkArgument(mContext!= null, "Context must not be null");
            // Unlike the context calls, empty hint id or text strings are allowed; only null is
            // rejected.
            Preconditions.checkArgument(hintId != null, "hintId must not be null");
            Preconditions.checkArgument(hintText != null, "hintText must not be null");

            Intent intent = getHintContextIntent(HINT_CONTEXT_ACTION_RECENT_HINT);

            if (!isHintsServiceAvailable(intent)) {
                Log.i(TAG, "HintContextService not available, ignoring emitRecentCuesHint!");
                return;
            }

            Log.d(TAG, "Received emitRecentCuesHint request for package: "
                    + mContext.getPackageName());

            // This request carries only the hint text and id, with no package name or operation
            // extra.
            Bundle bundle = new Bundle();
            bundle.putString(HINT_TEXT, hintText);
            bundle.putString(HINT_ID, hintId);
            intent.putExtras(bundle);
            mContext.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred in emitRecentCuesHint API", e);
        }
    }

    /**
     * This method clears the hint context of this application's package.
     */
    public void clearHintContext() {
        try {
            Preconditions.checkArgument(mContext!= null, "Context must not be null");
            Preconditions.checkArgument(mContext.getPackageName() != null && !mContext.getPackageName().equalsIgnoreCase(""),
                    "Package Name must not be null");

            // Uses the same action as setHintContext; the service tells the two apart by the
            // OPERATION value, here ClearHintContext, and no DAE is sent.
            Intent intent = getHintContextIntent(HINT_CONTEXT_ACTION);

            if (!isHintsServiceAvailable(intent)) {
                Log.i(TAG, "HintContextService not available, ignoring clearHintContext!");
                return;
            }

            Log.d(TAG, "Received clearHintContext request for package: "
                    + mContext.getPackageName());

            Bundle bundle = new Bundle();
            bundle.putString(PACKAGE_NAME_KEY, mContext.getPackageName());
            bundle.putString(OPERATION_KEY, CLEAR_HINT_CONTEXT);
            intent.putExtras(bundle);
            mContext.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred in clearHintContext API", e);
        }
    }

    /*
     * checks whether hint service is available on the device or not.
     */
    private boolean isHintsServiceAvailable(Intent intent) {
        // resolveService with no flags returns null when no installed service matches the intent's
        // component and action.
        return mContext.getPackageManager().resolveService(intent, 0) != null;
    }

    private Intent getHintContextIntent(final String hintContextAction) {
        if (hintContextAction == null) {
            return null;
        }

        Intent intent = new Intent();
        intent.setAction(hintContextAction);
        // Setting the component makes the intent explicit, so it targets that one service class in
        // that package even if other services handle the same action.
        intent.setComponent(new ComponentName(VIZZINI_PACKAGE_NAME, HINT_CONTEXT_SERVICE));

        return intent;
    }

}
