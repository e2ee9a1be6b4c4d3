/*
 * Handles APL requests to open a URL by turning the URL into an Android intent and starting the
 * activity it resolves to. onOpenUrl parses the URL and removes its selector and URI-grant flags,
 * then passes the intent to launchActivity. launchActivity refuses non-exported matches and pins
 * the intent to the resolved component before starting it. The outcome is reported through
 * sendResponse, which also runs when URI parsing fails.
 */
package com.amazon.tv.ftvambient.widgets.apl.callback

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.amazon.apl.android.dependencies.IOpenUrlCallback
import java.net.URISyntaxException
import timber.log.Timber

class DeepLinkingCallback(
    private val context: Context
) : IOpenUrlCallback {

    /**
     * callback to be called when APL needs to open a URL.
     *
     * @param url        - URL to be opened
     * @param openUrlCallbackResult - result to be called when the plugin is finished.
     */
    override fun onOpenUrl(url: String, openUrlCallbackResult: IOpenUrlCallback.IOpenUrlCallbackResult) {
        Timber.i("onOpenUrl; url=$url")

        var success = false
        try {
            val targetIntent = Intent.parseUri(url, 0)
            // Clearing the selector means resolution and launch use this intent itself, not a
            // second intent carried inside the URL.
            targetIntent.selector = null
            // Masks out the four URI-permission grant flags a URL could set, so the launch passes
            // no URI read or write grants; all other flags are kept.
            targetIntent.flags = targetIntent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            success = launchActivity(targetIntent)
        } catch (e: URISyntaxException) {
            Timber.e("Error occurred while parsing URI: " + e.message)
        }

        sendResponse(success, openUrlCallbackResult)
    }

    private fun launchActivity(targetIntent: Intent): Boolean {
        var success = false
        var resolveInfo: ResolveInfo? = null

        // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT; the result
        // is null when nothing matches.
        resolveInfo = context.packageManager.resolveActivity(targetIntent, PackageManager.MATCH_DEFAULT_ONLY)

        if (resolveInfo != null && !resolveInfo.activityInfo.exported) {
            Timber.e("Resolved activity is not exported")
            return false
        }

        resolveInfo?.let {
            try {
                // NEW_TASK is required because the context is not necessarily an Activity.
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Pinning the component makes startActivity go to the activity that passed the
                // exported check above.
                setComponent(targetIntent, resolveInfo!!)
                context.startActivity(targetIntent)
                success = true
            } catch (e: ActivityNotFoundException) {
                Timber.e("Error while launching activity: " + e.message)
                success = false
            } catch (e: SecurityException) {
                Timber.e("Error while launching activity: " + e.message)
                success = false
            }

        } ?: run {
            Timber.e("No activity registered to handle intent")
        }

        return success
    }

    private fun setComponent(targetIntent: Intent, resolveInfo: ResolveInfo) {
        targetIntent.component = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
    }

    private fun sendResponse(success: Boolean, openUrlCallbackResult: IOpenUrlCallback.IOpenUrlCallbackResult) {
        openUrlCallbackResult.onResult(success)
    }
}
