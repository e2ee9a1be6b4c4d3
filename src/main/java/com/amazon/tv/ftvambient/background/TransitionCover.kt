package com.amazon.tv.ftvambient.background

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.tv.ftvambient.R
import timber.log.Timber

/** Thumbnail cover shown over background transitions. */
class TransitionCover
@VisibleForTesting
constructor(backgroundView: ViewGroup, private val loader: ThumbnailLoader, private val clock: () -> Long = { SystemClock.uptimeMillis() }) {

    @VisibleForTesting
    constructor(backgroundView: ViewGroup) : this(backgroundView, GlideThumbnailLoader())

    private val coverView: ImageView? = backgroundView.findViewById<ImageView>(R.id.transition_cover)
    private val interpolator = AccelerateDecelerateInterpolator()

    /** Cover sheet bounds, `null` when unconstrained. */
    var contentBounds: (() -> Pair<Int, Int>?)? = null

    // Loads complete asynchronously; [generation] drops ones superseded by a newer request.
    @VisibleForTesting
    internal var generation = 0

    // The most recently issued request; retained until its listener claims or fails.
    @VisibleForTesting
    internal var pending: ThumbnailLoader.Decode? = null

    // The cover sheet's drawable. Released only once a replacement has actually been seen on
    // screen, so a released drawable can never subsequently be drawn.
    private var displayed: ThumbnailLoader.Decode? = null

    private var lastShowAt = 0L

    // A cover fade-in is in progress.
    private var fading = false

    fun show(item: PhotosMedia, onCovered: (Boolean) -> Unit) {
        val cover = coverView
        val url = item.thumbnailUrl
        if (cover == null || url.isNullOrEmpty()) {
            Timber.d("No transition cover available, transitioning uncovered")
            onCovered(false)
            return
        }

        // Bumped before anything else so callbacks from earlier loads, and end actions of earlier
        // animations, see a stale sequence and do nothing.
        val seq = ++generation
        cover.animate().cancel()
        applyContentBounds(cover)
        cover.visibility = View.VISIBLE
        val now = clock()
        // Snaps straight to opaque when shows come in quick succession or a fade-in is still
        // running. For example, shows at 1000 and 1250 ms are 250 ms apart, within 300, so the
        // second one snaps.
        val snap = (now - lastShowAt) <= RAPID_NAV_THRESHOLD_MILLIS || fading
        lastShowAt = now
        fading = false

        // The superseded request is released here. Its callbacks are already ignored because the
        // generation has moved on.
        pending
            ?.release()
        pending = null

        val holder = DecodeHandle()

        holder.decode =
            loader
                .load(
                    cover,
                    url,
                    { drawable ->
                        if (seq == generation) {
                            pending = null

                            present(cover, drawable, holder, snap, onCovered)
                        }
                    },
                    {
                        if (seq == generation) {
                            pending = null

                            failed(cover, onCovered)
                        }
                    }
                )

        // A cache hit may already have claimed the decode inside load, before it was returned;
        // keep it as displayed then, and only keep it pending otherwise.
        if (holder.claimed) {
            displayed = holder.decode
            return
        }

        pending = holder.decode
    }

    private fun applyContentBounds(cover: ImageView) {
        val current = contentBounds?.invoke() ?: return
        val (width, height) = current
        // Non-positive sizes are ignored, so the cover keeps its current layout.
        if (width <= 0 || height <= 0) return
        (cover.layoutParams ?: return).let { params ->
            if (params.width == width && params.height == height) return
            params.width = width
            params.height = height
            cover.layoutParams = params
        }
    }

    // Fades the cover out, then hides it.
    fun reveal() {
        val cover = coverView ?: return
        val seq = ++generation
        fading = false
        cover.animate().cancel()
        cover.animate().alpha(TRANSPARENT).setDuration(REVEAL_DURATION_MILLIS).setInterpolator(interpolator).withEndAction { onRevealEnded(seq) }.start()
    }

    @VisibleForTesting
    internal fun onRevealEnded(seq: Int) {
        // A newer show or another reveal superseded this one; ignore it.
        if (seq != generation) return
        hideImmediately()
    }

    fun hideImmediately() {
        val view = coverView ?: return
        resetView(view)

        displayed?.release()
        pending?.release()

        displayed = null
        pending = null
    }

    fun bringToFront() {
        coverView?.bringToFront()
    }

    private fun resetView(view: ImageView) {
        // Invalidates every in-flight load and animation end action, so none of them can show the
        // cover or report after a reset.
        generation++
        fading = false
        view.animate().cancel()
        view.alpha = TRANSPARENT
        view.visibility = View.GONE
        view.setImageDrawable(null)
    }

    private fun present(view: ImageView, drawable: Drawable, holder: DecodeHandle, snap: Boolean, onCovered: (Boolean) -> Unit) {
        val outgoing = displayed

        view.setImageDrawable(drawable)
        // Tells show that the decode was taken synchronously, so it is not also stored as pending.
        holder.claimed = true
        displayed = holder.decode
        // Deferred so the outgoing drawable is no longer drawn when it is released
        view.post {
            outgoing?.release()
        }

        // The fade only runs when not snapping and the cover isn't already fully up. Otherwise the
        // cover is made opaque and reported at once.
        if (!snap && view.alpha != OPAQUE) {
            fading = true

            // If a newer show, reveal or reset runs before the fade finishes, onCovered is never
            // called for this request.
            fadeIn(view, generation, onCovered)

            return
        }

        view.alpha = OPAQUE

        onCovered(true)
    }

    private fun failed(view: ImageView, onCovered: (Boolean) -> Unit) {
        Timber.w("Transition cover thumbnail failed to load")
        // Only a fully opaque cover counts as covering. A partly faded cover is reset and reported
        // as uncovered.
        val covering = view.alpha == OPAQUE

        // The cover never appeared, clear and hide it
        if (!covering) {
            Timber.d("Cover not up, transitioning uncovered")

            resetView(view)
        }

        onCovered(covering)
    }

    @VisibleForTesting
    internal fun fadeIn(view: ImageView, seq: Int, onCovered: (Boolean) -> Unit) {
        view.animate().alpha(OPAQUE).setDuration(COVER_DURATION_MILLIS).setInterpolator(interpolator).withEndAction { if (seq == generation) onCovered(true) }.start()
    }

    /**
     * Request holder. The load callbacks may run inside `load`, so the returned
     * [ThumbnailLoader.Decode] is not yet assigned when they fire.
     */
    private class DecodeHandle {
        var decode: ThumbnailLoader.Decode? = null
        var claimed = false
    }

    companion object {
        @VisibleForTesting
        internal const val RAPID_NAV_THRESHOLD_MILLIS = 300L
        const val COVER_DURATION_MILLIS = 2_000L
        private const val OPAQUE = 1.0f
        const val REVEAL_DURATION_MILLIS = 2_000L

        private const val TRANSPARENT = 0.0f
    }
}
