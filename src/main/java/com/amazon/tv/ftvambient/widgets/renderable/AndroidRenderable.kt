/*
 * Inflates a layout resource as a Renderable, attaches child Renderables to it and remembers the
 * resulting view. inflate first places each child under the new view, then notifies completion
 * listeners, and only then stores the view, so getView() returns the inflated view from that point
 * until cleanup. Visibility changes are passed to the children, and cleanup detaches the view and
 * drops all listeners.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.amazon.tv.ftvambient.R

/**
 * Wraps a view inflated by Android's LayoutInflater as a Renderable.
 */
open class AndroidRenderable(
    private val resource: Int,
    val layoutInflater: LayoutInflater,
    private var androidView: ViewGroup?,
    private var children: ArrayList<Renderable>
): Renderable {

    val completedListeners: ArrayList<InflationCompleted> = ArrayList()
    val failedListeners: ArrayList<InflationFailed> = ArrayList()
    val resumedListeners: ArrayList<InflationResumed> = ArrayList()

    constructor(context: Context): this(R.layout.android_renderable_layout, LayoutInflater.from(context),
        null, ArrayList()
    )

    constructor(context: Context, resource: Int): this(resource, LayoutInflater.from(context), null, ArrayList())

    constructor(context: Context, resource: Int, children: ArrayList<Renderable>):
            this(resource, LayoutInflater.from(context), null, children)

    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        // When attachToParent is true, LayoutInflater returns parent rather than the inflated
        // root, so children are added to parent and parent becomes the stored view.
        val view = layoutInflater.inflate(resource, parent, attachToParent) as ViewGroup
        children.forEach {
            addChild(context, view, it)
        }
        // Listeners run before androidView is set, so calling getView() inside a listener still
        // gives the previous value, which is null on a first inflate.
        completedListeners.forEach {
            it.onInflationCompleted(view)
        }
        androidView = view
        return view
    }

    override fun onVisible() {
        children.forEach { it.onVisible() }
    }

    override fun onHidden() {
        children.forEach { it.onHidden() }
    }

    override fun cleanup() {
        completedListeners.clear()
        failedListeners.clear()
        resumedListeners.clear()
        // The view is removed only when its parent is a ViewGroup; afterwards getView() returns
        // null until the next inflate.
        val parent: ViewGroup? = getView()?.parent as? ViewGroup
        parent?.removeView(getView())
        androidView = null
    }

    override fun getView(): ViewGroup? {
        return androidView
    }

    override fun addInflationFailedListener(listener: InflationFailed) {
        failedListeners.add(listener)
    }

    override fun addInflationCompleteListener(listener: InflationCompleted) {
        completedListeners.add(listener)
    }

    override fun addInflationResumedListener(listener: InflationResumed) {
        resumedListeners.add(listener)
    }

    open fun addChild(context: Context, rootView: ViewGroup, child: Renderable) {
        // If the child was already inflated, its view is moved to rootView instead of
        // being inflated again.
        val childView: ViewGroup? = child.getView()
        if (childView == null) {
            // A child without a view is inflated into rootView, while an already inflated child is
            // first detached from its current parent, since a view can have only one parent.
            rootView.addView(child.inflate(context, rootView))
        } else {
            (childView.parent as? ViewGroup)?.removeView(childView)
            rootView.addView(childView)
        }
    }

    override fun getWidth(): Int {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural size;
        // without a view the result is 0.
        getView()?.measure(0, 0)
        return getView()?.measuredWidth ?: 0
    }

    override fun getHeight(): Int {
        getView()?.measure(0, 0)
        return getView()?.measuredHeight ?: 0
    }
}
