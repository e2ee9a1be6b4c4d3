/*
 * Shows an error message in place of a widget that failed to load. inflate calls the base inflate,
 * then builds a layout chosen by size, sets its text view to the given string resource and adds it
 * to the returned group. It then hands that inner container to every registered completion
 * listener. getWidth and getHeight convert the size's pixel dimension to density-independent units
 * and return 0 before a view exists. cleanup empties all three listener lists.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.common.model.WidgetSize.ExtraSmall
import com.amazon.layoutmanager.common.model.WidgetSize.Medium
import com.amazon.tv.ftvambient.R
import timber.log.Timber

class WidgetErrorRenderable(
    var widget: Widget,
    var size: WidgetSize,
    private val errorMessageResource: Int,
    context: Context
) : AndroidRenderable(context) {

    /**
     * Inflate an error message view for a failed widget
     */
    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        // The error layout is added inside the group the base inflate returns, and that outer
        // group is what the caller receives.
        val rendered = super.inflate(context, parent, attachToParent)
        val container = createWidgetErrorContainer()
        rendered.addView(container)
        // Completion listeners get the inner error container, not the outer group; nothing in this
        // class ever invokes the failed listeners.
        completedListeners.forEach { listener -> listener.onInflationCompleted(container) }
        return rendered
    }

    override fun cleanup() {
        completedListeners.clear()
        failedListeners.clear()
        resumedListeners.clear()
    }

    /**
     * An error message has nothing to start or stop, so visibility changes are ignored.
     */
    override fun onVisible() {}

    override fun onHidden() {}

    val isMovable: Boolean
        get() = widget.isMovable

    override fun addInflationFailedListener(listener: InflationFailed) {
        failedListeners.add(listener)
    }

    override fun addInflationCompleteListener(listener: InflationCompleted) {
        completedListeners.add(listener)
    }

    private fun createWidgetErrorContainer(): ViewGroup {
        // Only ExtraSmall and Medium have their own layouts; any other size logs an error and
        // falls back to the extra small layout.
        val layout = when (size) {
            ExtraSmall -> layoutInflater.inflate(R.layout.widget_error_layout_xsmall, null, false)
            Medium -> layoutInflater.inflate(R.layout.widget_error_layout_medium, null, false)
            else -> {
                Timber.e("Unsupported widget size encountered $size, using extra small")
                layoutInflater.inflate(R.layout.widget_error_layout_xsmall, null, false)
            }
        } as ViewGroup
        // Both layouts must contain widget_error_textview as a TextView, or the cast throws.
        val textView = layout.findViewById<View>(R.id.widget_error_textview) as TextView
        textView.setText(errorMessageResource)
        // Clips children to the view's outline, so content follows a shaped background such as
        // rounded corners.
        layout.clipToOutline = true
        return layout
    }

    override fun getWidth(): Int {
        var desiredWidth = 0.0f
        // getView is null before inflation, so the let block is skipped and 0 is returned.
        getView()?.context?.resources?.let {
            desiredWidth = when (size) {
                // Unlike the height, both supported sizes share one width dimension.
                ExtraSmall,
                Medium -> it.getDimension(R.dimen.widget_width)
                else -> 0.0f
            }
            // Pixels to dp: a 360px width at density 2.0 gives 180.
            return (desiredWidth / it.displayMetrics.density).toInt()
        }
        return 0
    }

    override fun getHeight(): Int {
        var desiredHeight = 0.0f
        getView()?.context?.resources?.let {
            // This follows size, like the width and the layout. For example, a 180px xsmall
            // height at density 2.0 gives 90.
            desiredHeight = when (size) {
                ExtraSmall -> it.getDimension(R.dimen.widget_height_xsmall)
                Medium -> it.getDimension(R.dimen.widget_height_medium)
                else -> 0.0f
            }
            return (desiredHeight / it.displayMetrics.density).toInt()
        }
        return 0
    }
}
