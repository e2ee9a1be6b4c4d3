package com.amazon.tv.ftvambient.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * This is the main entry point to handle the deeplinked intent.
 *
 * Intents are acknowledged as deep links when they have both (a) a query parameter of ref=deeplink and
 * (b) a query parameter of dest=ambient_gallery.
 *
 * Deeplinks with path "/bgSetting" are handled separately and can be used to change the
 * ambient background used.
 */
object DeepLinkHandler : KoinComponent {

    @VisibleForTesting
    internal const val SETTING_PATH = "/bgSetting"
    @VisibleForTesting
    internal const val DEEP_LINK_EXPECTED_REFERENCE = "deeplink"
    @VisibleForTesting
    internal const val DESTINATION_AMBIENT_GALLERY = "ambient_gallery"

    @VisibleForTesting
    internal const val QUERY_PARAMETER_DESTINATION = "dest"
    @VisibleForTesting
    internal const val QUERY_PARAMETER_REFERENCE = "ref"

    private val ambientGalleryLaunchUtil by inject<AmbientGalleryLaunchUtil>()
    private val bgSettingHandler by inject<BgSettingDeeplinkHandler>()

    /**
     * Handle the given intent
     *
     * @param intent is the intent that initiated the launch of this activity.
     * @param mainActivity the activity to use as context of the request. Must not be null.
     *
     * @return True if a link was found and acted upon. Otherwise return false.
     */
    fun handleIntent(intent: Intent?, mainActivity: Activity): Boolean {
        val data = intent?.data

        // "bgSetting" deeplink is used to update Ambient background
        return if (data?.path == SETTING_PATH) {
            bgSettingHandler.handleBackgroundSetting(data, intent)
        }
        // deeplink without path "/bgSetting" will navigate to ambient page
        else {
            if (!isDeepLink(intent)) {
                // Inbound Intent does not represent a deep link
                Timber.v("Not a deep link intent, exiting DeepLinkHandler")
                return false
            }

            startDeepLink(data?.getQueryParameter(QUERY_PARAMETER_DESTINATION), mainActivity)
        }
    }

    fun isDeepLink(intent: Intent?): Boolean {
        val data: Uri? = intent?.data
        return data?.getQueryParameter(QUERY_PARAMETER_REFERENCE) == DEEP_LINK_EXPECTED_REFERENCE
    }

    private fun startDeepLink(deepLinkDestination: String?, activity: Activity) =
        when (deepLinkDestination) {
            DESTINATION_AMBIENT_GALLERY -> launchAmbientGallery(activity).let { true }
            else -> {
                if (deepLinkDestination == null) {
                    Timber.e("Required query parameter not provided in intent: $QUERY_PARAMETER_DESTINATION")
                } else {
                    Timber.e("Unknown deep link destination: $deepLinkDestination")
                }
                false
            }
        }

    private fun launchAmbientGallery(activity: Activity) {
        Timber.d("Deep linking into ambient gallery")
        ambientGalleryLaunchUtil.launchAmbientGallery(activity)
    }
}
