/*
 * Builds a CuesView, attaches it to the given parent at the bottom centre, and then feeds it
 * captions chosen from incoming hint lists. onHintsReady picks the first hint that cuesManager
 * allows and that has content for the device's first locale. For that hint it records a metric and
 * telemetry, hands the view a list of zero or one caption, and reports the shown caption back to
 * cuesManager. dismissCues just forwards to the view, which owns all timing and animation state.
 */
package com.amazon.tv.ftvambient.voice.cues

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.amazon.cues.commons.HintInfo
import com.amazon.tv.ftvambient.metrics.AmbientHintMetric
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.telemetry.AmbientTelemetrySignals
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.Locale

class CuesPresenter(
    private val cuesManager: CuesManager,
    parentView: ViewGroup,
    private var minervaWriter: MinervaMetricWriter
) : KoinComponent {
    /**
     * The view is created and added to parentView before any hints arrive, so setCues can start
     * animating as soon as the view is attached to a window.
     */
    private val cuesView: CuesView = CuesView(parentView)
    /**
     * Resolved lazily through Koin, so the signal client only has to be registered by the time the
     * first hint is reported.
     */
    private val ambientSignalClient: AmbientSignalClient by inject()
    init {
        Timber.i("Entering CuesPresenter")

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Margins are in pixels: 0 on the left and top, 90 on the right and bottom, so the view
        // sits 90 px above the parent's bottom edge.
        params.setMargins(MARGIN_TOP_LEFT,MARGIN_TOP_LEFT,MARGIN_RIGHT_BOTTOM,MARGIN_RIGHT_BOTTOM)

        // Draw above the other children of the parent
        cuesView.elevation = 1.0F

        parentView.addView(cuesView, params)
    }

    fun dismissCues() {
        Timber.i("CuesPresenter: dismiss cuess()")

        cuesView.dismissCues()
    }

    /**
     * The loop stops at the first match, so cuesCaptions holds at most one caption. Hints rejected
     * by shouldDisplayCue or lacking content for the current locale are skipped, but
     * shouldDisplayCue is still called for each hint examined up to the match.
     */
    internal fun onHintsReady(hintInfoList: List<HintInfo>) {
        Timber.i("Entering onHintsReady in CuesPresenter")
        val cuesCaptions = ArrayList<String>()
        val currentLocale = getCurrentLocale()
        for (hintInfo in hintInfoList) {
                val hintId: String = hintInfo.hintId
                val shouldDisplayHint: Boolean = cuesManager.shouldDisplayCue(hintId, false)
                Timber.d("shouldDisplayCue is %s", shouldDisplayHint)
                // The key is the lower-cased locale string, so English (US) looks up "en_us"
                // rather than "en_US".
                val hintContent = hintInfo.localizedHintContent?.get(currentLocale)
                if (shouldDisplayHint && hintContent != null) {
                    cuesCaptions.add(hintContent.caption)
                    Timber.i("Adding caption %s",hintContent.caption)
                    minervaWriter.recordEvent(MetricEventFactory.createEvent(AmbientHintMetric.HINT_APPEAR))
                    // set Ambient Signal - Hint Displayed
                    reportAmbientHintDisplayedVoiceRequestTelemetry(hintContent.caption)
                    // Once AmbientHintVoiceRequestSignal is set, break out the for loop
                    break
                }
        }
        Timber.i("cuesCaptions displayed are %s",cuesCaptions)

        // Update ambient screen with hint
        cuesView.setCues(cuesCaptions)

        if (cuesCaptions.isNotEmpty()) {
            // Reports the single caption picked by the loop above.
            cuesManager.onCueShown(cuesCaptions.get(0), 1)
        }
    }

    /**
     * Only the first locale in the device configuration is used, even when several are set.
     */
    private fun getCurrentLocale(): String = cuesView.context.resources
            .configuration
            .locales[0]
            .toString()
            .lowercase(Locale.ROOT)

    private fun reportAmbientHintDisplayedVoiceRequestTelemetry(hintContent: String) {
        ambientSignalClient.setHintVoiceRequest(hintContent)
        // simpleName is non-null for a named class, so the non-null assertion does not throw here.
        val className = CuesPresenter::class.simpleName!!
        ambientSignalClient.emit(
            AmbientTelemetrySignals.AmbientHintVoiceRequestSignal(
                className,
                hintContent
            )
        )
    }

    companion object {
        private const val MARGIN_TOP_LEFT = 0
        private const val MARGIN_RIGHT_BOTTOM = 90
    }
}
