/*
 * Shows a fixed landing layout and closes itself after fifteen seconds or when Back is pressed,
 * whichever comes first. The timer runs in a scope that onCreate creates and onDestroy cancels, so
 * a pending finish does not run after the activity is destroyed.
 */
package com.amazon.tv.ftvambient.firsttime

import android.os.Bundle

import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.R

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Intro Activity for AI Art. Loaded from Deep Link
 */
class AIArtIntroActivity : ScopeActivity() {
    private var coroutineScope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        showUI()
    }

    private fun showUI() {
        setContentView(R.layout.ai_art_intro_landing)

        // The scope is non-null here because onCreate assigns it just before calling showUI.
        coroutineScope?.launch {
            delay(DISPLAY_DURATION_MILLIS)
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        coroutineScope?.cancel()
        coroutineScope = null
        super.onDestroy()
    }

    companion object {
        /**
         * 15 seconds converted to whole milliseconds gives 15000, the value passed to delay.
         */
        internal val DISPLAY_DURATION_MILLIS =
            15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

        const val AI_ART_DEEP_LINK_REFERENCE = "ai_art_intro"
    }
}
