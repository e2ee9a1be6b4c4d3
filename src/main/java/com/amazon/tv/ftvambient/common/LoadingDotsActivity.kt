/*
 * Shows a full-screen animated loading indicator that runs only while the activity is in the
 * foreground. onCreate inflates the layout and keeps the image view. onResume starts the view's
 * background animation, and onPause stops it and schedules finish after a short delay. onStop
 * cancels that pending finish through the activity's own main-thread scope, so the screen closes
 * only after a pause that is not followed by a stop within the delay. The companion starts the
 * activity from a given context.
 */
package com.amazon.tv.ftvambient.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import com.amazon.tv.ftvambient.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 *  Activity to be displayed whenever showing buffering dots is useful.
 */
class LoadingDotsActivity : Activity() {

    @VisibleForTesting
    internal var loadingDotsView: ImageView? = null

    @VisibleForTesting
    internal val coroutineScope: CoroutineScope by lazy {
        // Its own Job keeps cancellation limited to this activity's coroutines, and the scope is
        // only created when first used.
        CoroutineScope(Job() + Dispatchers.Main)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("onCreate")
        setContentView(R.layout.loading_dots_layout)
        loadingDotsView = findViewById(R.id.loading_dots_view)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        updateLoadingDots { it.start() }
    }

    override fun onPause() {
        Timber.d("onPause")
        updateLoadingDots { it.stop() }
        // Closes the screen 250 ms after it loses focus, unless onStop cancels it first.
        coroutineScope.launch {
            delay(DELAY_MILLIS)
            finish()
        }
        super.onPause()
    }

    override fun onStop() {
        Timber.i("onStop")
        // Only the children are cancelled, so the scope stays active and a later onPause can
        // launch again.
        coroutineScope.coroutineContext.cancelChildren()
        super.onStop()
    }

    private fun updateLoadingDots(animationAction: (AnimationDrawable) -> Unit) {
        // Does nothing until onCreate has set the view, and it requires the view's background to
        // be an AnimationDrawable, or the cast throws.
        loadingDotsView?.let { view ->
            val animationDrawable = view.background as AnimationDrawable
            animationAction(animationDrawable)
        }
    }

    companion object {
        /**
         * Delay after pausing before the activity finishes itself.
         */
        private const val DELAY_MILLIS = 250L

        fun showLoadingScreen(context: Context?) {
            val loadingDots = Intent(context, LoadingDotsActivity::class.java)
            context?.startActivity(loadingDots)
        }
    }
}
