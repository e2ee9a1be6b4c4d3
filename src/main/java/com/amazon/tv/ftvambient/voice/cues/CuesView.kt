/*
 * A TextView that shows captions by adding an inflated hint layout to the parent view, using fade
 * animators that target itself and a Handler that runs its timers. setCues and attaching to a
 * window both call startAnimationIfPossible. That call fills the layout's text view, adds the
 * layout to the parent and posts the fade-in. The fade-in listener shows this view, advances
 * position and schedules the layout's removal. Once numHintsToShow fade-ins have run, further
 * fade-ins hide the view instead. dismissCues and detaching cancel the animators and timers and
 * reset the count.
 */
package com.amazon.tv.ftvambient.voice.cues

import amazon.speech.util.DeviceEventEmitter
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import timber.log.Timber
import java.util.concurrent.TimeUnit

@SuppressLint("AppCompatCustomView")
class CuesView(parentView: ViewGroup) : TextView(parentView.context) {

    companion object {
        private const val DEFAULT_TIME_PER_HINT_MILLIS = 8_000L
        private const val DEFAULT_DELAY_BETWEEN_HINT_MILLIS = 8_000L
        private const val DEFAULT_FADE_IN_DURATION_MILLIS = 10L
        private const val DEFAULT_FADE_OUT_DURATION_MILLIS = 416L
        private const val DEFAULT_NUMBER_OF_HINTS_TO_SHOW = 1 // Only one hint is displayed at a time before dismissing
        private const val AI_ART_PROMPT_CUE = "create a"

        private const val MARGIN_TOP_LEFT = 0
        private const val MARGIN_RIGHT_BOTTOM = 90
        private const val TYPEFACE_BOOKERLY_REGULAR_ITALIC_PATH = "/system/fonts/Bookerly-RegularItalic.ttf"
    }



    /**
     * Set when a cue starts and cleared only by resetAllAnimation. While it is true, a new setCues
     * just replaces cues and position without redrawing.
     */
    private var animating = false
    /**
     * Checked by the delayed restart that the fade-out posts. dismissCues and a cancelled fade-out
     * set it, and starting a new cue clears it.
     */
    private var cancelled = false
    private var numHintsShown = 0 // The count to determine the number of audible hints that have been displayed already
    /**
     * Index of the next cue. setCues resets it to 0, and each shown hint advances it modulo the
     * list size.
     */
    private var position: Int = 0
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the view, so every
     * posted animator start and timer runs there.
     */
    private var handlerQueue = Handler()

    // Load fade in out animators from the resources
    private val fadeInAnimator: Animator = AnimatorInflater.loadAnimator(context, android.R.animator.fade_in)
    private val fadeOutAnimator: Animator = AnimatorInflater.loadAnimator(context, android.R.animator.fade_out)

    private var cues: ArrayList<String> = ArrayList<String>()
    private var timePerCueMillis: Long = DEFAULT_TIME_PER_HINT_MILLIS
    private var delayBetweenCuesMillis: Long = DEFAULT_DELAY_BETWEEN_HINT_MILLIS
    private val numHintsToShow: Int = DEFAULT_NUMBER_OF_HINTS_TO_SHOW

    private val hintsView: ViewGroup
    private val layout: View

    // Create a new LayoutInflater
    val inflater: LayoutInflater = LayoutInflater.from(parentView.context)

    fun getLayoutView() : View{
        return layout
    }

    init {
        Timber.i("Entering CuesView")

        hintsView = parentView
        // The null root leaves the layout unparented, and the attach flag has no effect without a
        // root. startAnimationIfPossible later adds the layout to hintsView with its own params.
        layout = inflater.inflate(R.layout.hints_main, null, true)

        fadeInAnimator.setTarget(this)
        fadeOutAnimator.setTarget(this)

        fadeInAnimator.addListener(FadeInListener())
        fadeOutAnimator.addListener(FadeOutListener())

        fadeInAnimator.duration = DEFAULT_FADE_IN_DURATION_MILLIS
        fadeOutAnimator.duration = DEFAULT_FADE_OUT_DURATION_MILLIS
    }

    /**
     * These setters take effect the next time an animator starts or the fade-in listener schedules
     * a removal timer.
     */
    fun setTimePerCue(timePerCue: Long, timeUnit: TimeUnit) {
        timePerCueMillis = timeUnit.toMillis(timePerCue)
    }

    fun setFadeInDuration(duration: Long, timeUnit: TimeUnit) {
        fadeInAnimator.duration = timeUnit.toMillis(duration)
    }

    fun setFadeOutDuration(duration: Long, timeUnit: TimeUnit) {
        fadeOutAnimator.duration = timeUnit.toMillis(duration)
    }

    fun setCues(cues: ArrayList<String>) {
        this.cues = cues
        position = 0

        startAnimationIfPossible()
    }

    fun getCurrentCue(): String? {
        if (cues.isEmpty() || position >= cues.size) {
            return null
        }
        return cues[position]
    }


    override fun onAttachedToWindow() {
        Timber.i("Entering the onAttachedToWindow()")
        super.onAttachedToWindow()

        startAnimationIfPossible()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        resetAllAnimation()
        numHintsShown = 0
    }

    /**
     * Does nothing unless the view is attached, not already animating and has a cue at position.
     */
    private fun startAnimationIfPossible() {
        if (!isAttachedToWindow || animating) {
            return
        }


        val cue = getCurrentCue()
        if (cue == null) {
            Timber.d("No cues available, will not animate")
            return
        }

        DeviceEventEmitter.get().emitEvent(cue, 0)

        animating = true
        cancelled = false

        setTextAppearance(R.style.text_hints)
        val typefaceHintView = Typeface.createFromFile(TYPEFACE_BOOKERLY_REGULAR_ITALIC_PATH)
        // Access the TextView within the inflated layout
        val tview: TextView = layout.findViewById(R.id.alexa_hint) as TextView
        tview.typeface = typefaceHintView
        tview.text = cue

        var text: String? = null

        // AI art prompts are shown through the placeholder string
        if (cue.contains(AI_ART_PROMPT_CUE)){
            text = hintsView.resources.getString(R.string.hints_view_placeholder, cue)
            tview.text = text
        }

        val layoutParamsHintsView = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParamsHintsView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        layoutParamsHintsView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParamsHintsView.setMargins(MARGIN_TOP_LEFT,MARGIN_TOP_LEFT,MARGIN_RIGHT_BOTTOM,MARGIN_RIGHT_BOTTOM)
        // The timer posted on fade-in or dismissCues normally removes the layout before the next
        // start. A layout still parented after a detach is removed here first.
        (layout.parent as? ViewGroup)?.removeView(layout)
        hintsView.addView(layout, layoutParamsHintsView)

        // Clearing the queue drops any pending layout-removal or restart timer before the fade-in
        // is posted for a later loop turn.
        handlerQueue.removeCallbacksAndMessages(null)
        handlerQueue.post {
            fadeInAnimator.start()
        }
    }

    private inner class FadeInListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            val description = "numHintsShown is $numHintsShown and the numHintsToShow is $numHintsToShow"
            Timber.i(description)

            // With numHintsToShow at 1, every fade-in after the first since the last dismissCues
            // hides this view and drops pending timers instead of showing a hint. Only dismissCues
            // and a detach from the window reset the count.
            if (numHintsShown >= numHintsToShow) {
                handlerQueue.removeCallbacksAndMessages(null)
                
                this@CuesView.visibility = View.INVISIBLE
            } else {
                this@CuesView.visibility = View.VISIBLE
                this@CuesView.bringToFront()

                numHintsShown += 1

                // For example, with 3 cues and position 2 the next position is 0. With the
                // presenter's single-caption lists, position always returns to 0.
                position = if (cues.isEmpty()) {
                    0 // Check for division by zero
                } else {
                    (position + 1) % cues.size
                }

                // Only the layout is removed after timePerCueMillis (8 s by default). This view
                // stays visible and animating stays true.
                handlerQueue.postDelayed({
                    hintsView.removeView(layout)
                }, timePerCueMillis)
            }
        }
    }

    private inner class FadeOutListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            // The restart after delayBetweenCuesMillis runs only if nothing has set cancelled in
            // the meantime. Because dismissCues sets cancelled before posting the fade-out, a
            // fade-out it starts does not restart the cycle by itself.
            handlerQueue.postDelayed({
                if (!cancelled) {
                    resetAllAnimation()
                    startAnimationIfPossible()
                }
            }, delayBetweenCuesMillis)
        }

        /**
         * Runs when resetAllAnimation cancels a fade-out that is in progress. Clearing the queue
         * here also drops the restart posted at fade-out start.
         */
        override fun onAnimationCancel(animation: Animator) {
            handlerQueue.removeCallbacksAndMessages(null)
            cancelled = true
            this@CuesView.visibility = View.INVISIBLE
        }
        /**
         * This also runs after a cancel. It clears only this TextView's text, while the cue itself
         * is shown in the layout's text view.
         */
        override fun onAnimationEnd(animation: Animator) {
            this@CuesView.text = ""
        }
    }

    /**
     * resetAllAnimation runs first so that animating is false, and cancelled is set afterwards so
     * the posted fade-out's restart timer skips. The layout is removed immediately, before the
     * posted fade-out runs.
     */
    fun dismissCues() {
        Timber.i("Dismissing cues and resetting the numHintsShown")
        resetAllAnimation()
        cancelled = true
        handlerQueue.post {
            fadeOutAnimator.start()
        }
        
        // clear hint views
        hintsView.removeView(layout)
        numHintsShown = 0
    }

    /**
     * Leaves cancelled, numHintsShown and the hint layout unchanged; each caller handles those
     * itself.
     */
    private fun resetAllAnimation() {
        handlerQueue.removeCallbacksAndMessages(null)
        fadeInAnimator.cancel()
        fadeOutAnimator.cancel()

        animating = false
    }
}
