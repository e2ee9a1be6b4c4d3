package com.amazon.tv.ftvambient.logging

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import java.lang.ref.WeakReference

/**
 * Simple extension function to observe when the first frame is drawn
 * and then de-register the OnDrawListener
 */
internal fun Any.observeFirstFrame(
    view: View,
    runOnFirstFrame: ((Long) -> Unit)? = null
) {
    // The posted removal holds only a weak reference, so it never keeps the view alive; if the
    // view is gone, removal is skipped.
    val weakView = WeakReference<View>(view)
    val handler = Handler(Looper.getMainLooper())
    var isFirstDrawnFrame = true
    val drawListener = object : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            // The time is read before the flag check, so the callback gets the time at which the
            // first draw began.
            val endTime = System.currentTimeMillis()
            if (isFirstDrawnFrame) {
                // guard against onDraw being called on each frame
                isFirstDrawnFrame = false

                // remove the listener on next looper cycle since you
                // can't drop a ViewTreeObserver from a calling OnDrawListener
                handler.post {
                    // Ensure the view is still hanging around before using the ViewTreeObserver
                    weakView.get()?.viewTreeObserver?.removeOnDrawListener(this)
                }
                // Runs synchronously inside the first onDraw, before the posted removal has run.
                runOnFirstFrame?.invoke(endTime)
            }
        }
    }

    view.viewTreeObserver.addOnDrawListener(drawListener)
}

/**
 * Emits a rendered device event on the first global layout
 * and then de-registers the OnGlobalLayoutListener
 */
internal fun Any.observeRendered(
    view: View,
    tag: String = this::class.java.simpleName,
    command: String? = null,
    runOnLastFrame: ((Long) -> Unit)? = null
) {
    val weakView = WeakReference<View>(view)
    val handler = Handler(Looper.getMainLooper())
    var isFirstDrawnFrame = true
    val drawListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Read on entry, so the callback gets the time at which the first layout pass began.
            val endTime = System.currentTimeMillis()
            if (isFirstDrawnFrame) {
                // guard against onGlobalLayout being called on each layout pass
                isFirstDrawnFrame = false
                // Emitted once, before the listener removal is posted and before the callback
                // runs.
                DeviceEvent.emitDeviceEvent("ambient_rendered", 0, tag, command)

                // remove the listener on next looper cycle since you
                // can't drop a ViewTreeObserver from a calling OnGlobalLayoutListener
                handler.post {
                    // Ensure the view is still hanging around before using the ViewTreeObserver
                    weakView.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }

                // Despite its name, this is called once, on the first layout pass only.
                runOnLastFrame?.invoke(endTime)
            }
        }
    }

    view.viewTreeObserver.addOnGlobalLayoutListener(drawListener)
}
