package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.view.ViewGroup
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.model.Container
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.controller.getLayoutInflater
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import com.amazon.tv.ftvambient.widgets.voice.ScrollDirection
import timber.log.Timber

/**
 * Render a container of hidden widgets (WidgetSize.ExtraSmall) as a ContainerRenderable.
 */
class HiddenContainerRenderable(
    focusManager: FocusManager
): ContainerRenderable(
    R.layout.widget_presenter_hidden,
    R.layout.widget_hint_hidden,
    R.layout.widget_hint_hidden_expert,
    WidgetSize.ExtraSmall,
    focusManager
) {
    /** Number of widgets in this container. */
    private var widgetCount: Int = 0

    override fun getWidgetCount(): Int {
        return widgetCount
    }

    fun setWidgetCount(widgetCount: Int) {
        this.widgetCount = widgetCount
    }

    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        // Inflated unattached so the inflater returns this root rather than parent. It is attached
        // by hand below.
        val root = parent.getLayoutInflater().inflate(rootViewLayout, parent, false) as ViewGroup
        widgetRootView = root

        if (attachToParent) {
            parent.addView(widgetRootView)
        }

        // The hint depends on widgetCount, so update must run before inflate for the current count
        // to show.
        inflateHint(parent, hintViewLayoutBeginner, hintViewLayoutExpert)

        observeFirstFrame(root, "WidgetView")

        return widgetRootView!!
    }

    override fun inflateHint(parent: ViewGroup, layoutBeginner: Int, layoutExpert: Int) {
        return if (getWidgetCount() == 0) {
            // Without any widget, the "no hidden widgets" hint is shown.
            inflateHint(parent, R.layout.widget_hint_hidden_none)
        } else {
            super.inflateHint(parent, layoutBeginner, layoutExpert)
        }
    }

    override fun update(
        container: Container,
        context: Context?,
        simController: WidgetSimController?,
        presentationServiceClient: PresentationServiceClient,
        transaction: Transaction
    ) {
        // Only the number of widgets is tracked
        setWidgetCount(container.childCount)
    }

    /** Clean up and remove all presenters. */
    override fun cleanup() {
        widgetPresenters.forEach {presenter -> presenter.cleanup()}
        // Presenters are cleaned before the list is emptied and before super.cleanup.
        widgetPresenters.clear()

        super.cleanup()
    }

    /** Clean up all presenters without removing them. */
    fun tearDownPresenters() {
        // Unlike cleanup, the presenters stay in the list after being cleaned.
        widgetPresenters.forEach {presenter -> presenter.cleanup()}

        super.cleanup()
    }

    /** Hidden widget cannot be scrolled. */
    override fun scroll(direction: ScrollDirection) {
        // Not handled by this renderable for now
        Timber.w("Scroll with $direction is not supported yet")
    }
}
