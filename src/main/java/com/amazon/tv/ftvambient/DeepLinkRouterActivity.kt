/*
 * Shows a loading animation, reads the ref query parameter from the launching intent's URI and
 * starts the matching first-time activity. It then finishes itself so it does not stay on the back
 * stack, and onDestroy stops the animation that onCreate started.
 */
package com.amazon.tv.ftvambient

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import com.amazon.tv.ftvambient.firsttime.AIArtIntroActivity
import com.amazon.tv.ftvambient.firsttime.QRCodeActivity
import timber.log.Timber

class DeepLinkRouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.router_loading_screen)
        startLoadingAnimation()

        // This is null when the intent has no data URI or no ref parameter, and null falls into
        // the else branch below.
        val deeplinkRef = intent?.data?.getQueryParameter("ref")

        val destinationActivity =
            when (deeplinkRef) {
                AI_ART_REFERENCE -> AIArtIntroActivity::class.java
                QR_CODE_REFERENCE -> QRCodeActivity::class.java
                else -> {
                    Timber.w("Unknown reference: $deeplinkRef, defaulting to AIArtIntroActivity")
                    AIArtIntroActivity::class.java
                }
            }

        val newIntent = Intent(this, destinationActivity)
        startActivity(newIntent)
        finish()
    }

    override fun onDestroy() {
        try {
            val drawable = findViewById<ImageView>(R.id.loading_dots_view).background as? AnimationDrawable
            drawable?.stop()
        } catch (e: ClassCastException) {
            Timber.w(e, "Failed to stop loading animation")
        }
        super.onDestroy()
    }

    private fun startLoadingAnimation() {
        try {
            val loadingDots = findViewById<ImageView>(R.id.loading_dots_view)
            // If the background is not an AnimationDrawable, as? yields null and nothing is
            // started.
            val drawable = loadingDots.background as? AnimationDrawable
            drawable?.start()

        } catch (e: ClassCastException) {
            Timber.w(e, "Failed to start loading animation - invalid drawable type")
        }
    }

    companion object {
        const val QR_CODE_REFERENCE = "rra_qr_code"
        const val AI_ART_REFERENCE = "ai_art_intro"
    }
}
