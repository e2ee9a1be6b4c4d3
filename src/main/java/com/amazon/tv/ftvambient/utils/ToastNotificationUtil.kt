/*
 * Shows a styled confirmation toast after a settings change, but only on the main thread, only
 * when gallery v2 is enabled, and at most once per five-second window. The public entry point
 * checks the thread and then asks the gate method. The gate records the current time as the
 * last-shown stamp before the toast is built, so a failed display still starts the debounce
 * window. Runtime errors, including the thread check, are logged rather than thrown.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.R
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

class ToastNotificationUtil(
    private val context: Context,
    private val launcherSettingsProvider: LauncherSettingsProvider
) {
    // Timestamp of the last toast shown to debounce rapid successive toasts
    private val lastToastShownTimestamp = AtomicLong(0)

    fun showSettingsUpdateToast() {
        try {
            // Ensure we're on the UI thread for Toast display
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Thrown only to reach the catch below, so an off-thread call logs an error and
                // shows nothing.
                throw IllegalStateException("Must be called from UI thread")
            }

            if (canShowSettingsUpdateToast()) {
                displayToast()
                Timber.i("Displayed settings update toast")
            }
        } catch (e: RuntimeException) {
            Timber.e(e, "Failed to show settings update toast")
        }
    }

    private fun canShowSettingsUpdateToast(): Boolean {
        if (!launcherSettingsProvider.isGalleryV2Enabled()) {
            Timber.d("Gallery v2 not enabled, skipping confirmation toast")
            return false
        }

        val currentTime = System.currentTimeMillis()
        // While the stamp is still 0, the gap equals the full epoch time in milliseconds, so the
        // first eligible call passes.
        val timeSinceLastToast = currentTime - lastToastShownTimestamp.get()

        // Example: a toast at t=10000 blocks calls until t=15000, and a call at t=14999 has a gap
        // of 4999, so it is skipped.
        if (timeSinceLastToast < DEBOUNCE_INTERVAL_MS) {
            Timber.d("Toast debounced - shown ${timeSinceLastToast}ms ago, minimum interval is ${DEBOUNCE_INTERVAL_MS}ms")
            return false
        }

        // The stamp is written here, before the toast is built, so it moves even if display later
        // throws.
        lastToastShownTimestamp.set(currentTime)
        return true
    }

    private fun displayToast() {
        val title = context.getString(R.string.screensaver_set_title)
        val description = context.getString(R.string.screensaver_set_message)
        // The title is wrapped in bold, and the description follows on a new line.
        val html = String.format(TOAST_HTML_FORMAT, title, description)
        val styledMessage = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

        val toastNotificationXOffset =
            context.resources.getDimensionPixelSize(R.dimen.toast_notification_x_offset)
        val toastNotificationYOffset =
            context.resources.getDimensionPixelSize(R.dimen.toast_notification_y_offset)

        val toast = Toast.makeText(context, styledMessage, Toast.LENGTH_LONG)
        val gravity =
            Gravity.END or Gravity.BOTTOM
        // The offsets are measured in from the bottom and end edges of the screen.
        toast.setGravity(gravity, toastNotificationXOffset, toastNotificationYOffset)
        toast.show()
    }

    companion object {
        // Debounce interval to prevent toast spam when user rapidly changes settings
        private const val DEBOUNCE_INTERVAL_MS = 5000L

        // HTML format for toast content
        private const val TOAST_HTML_FORMAT = "<b>%s</b><br/>%s"
    }
}
