/*
 * Binds a list of widget presenters into RecyclerView item containers and tracks when each item is
 * actually visible on screen. Each created view holder registers attach, global-layout and
 * layout-change listeners that call computeVisibility. That method moves the holder between
 * onVisible and onHidden, which pass the change on to the presenter's renderable. onVisible also
 * reports a WIDGET_ON_SCREEN metric at most once per widget id through widgetOnScreenMap, and
 * moves focus to positionToFocus when that item appears. A fade-in starts once enough containers
 * have been created; it is chosen by widgetSizeType and by the state given to
 * setPreviousContainerState, so that state must be set before view holders are created.
 */
package com.amazon.tv.ftvambient.widgets

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.metrics.nexus.NexusWidgetEvent
import com.amazon.layoutmanager.metrics.utils.NexusEventLogger
import com.amazon.tv.ftvambient.controller.WidgetController
import com.amazon.tv.ftvambient.metrics.nexus.NexusWidgetEventFactory
import com.amazon.tv.ftvambient.widgets.animation.AnimationBuilder
import com.amazon.tv.ftvambient.widgets.animation.FadeTransition
import com.amazon.tv.ftvambient.widgets.renderable.WidgetPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class WidgetAdapter(
    private val widgetPresenters : List<WidgetPresenter>,
    private val onFocusChangeListener: View.OnFocusChangeListener? = null,
    @LayoutRes private val containerLayout: Int,
    private val widgetSizeType: WidgetSize,
    context: Context) : RecyclerView.Adapter<WidgetAdapter.ViewHolder>(), KoinComponent {

    /**
     * Collects every inflated container so the initial fade can animate them together; its
     * numItems count decides when that fade starts.
     */
    private val animationBuilder = AnimationBuilder(context)

    /**
     * Uses the looper of the thread that constructs the adapter; the delayed visibility checks are
     * posted here.
     */
    private val handler = Handler()
    /*
     * We track the recycler view so each view holder can compute whether
     * the "parent" recycler view makes the child view visible.
     *
     * The recycler view keeps views in memory even if not visible (to speed up scrolling) so
     * isShown is not reliable enough and we need to check whether
     *   - the widget has an intersection with the recycler view
     *   - enough of the widget width is visible
     */
    private var attachedRecyclerView: RecyclerView? = null

    /**
     * Passed to presenter.render during binding, so it must be set before the items that should
     * use it are bound.
     */
    var directiveId : String? = null

    private var previousContainerState: WidgetController.ContainerState? = null

    /**
     * Set once the start condition has been met, so later onCreateViewHolder calls skip
     * startInitialAnimation.
     */
    private var hasShownInitialAnimation = false

    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Adapter position that takes focus when its view next becomes visible; -1 means none, and it
     * is reset to -1 after focus is requested.
     */
    var positionToFocus = -1

    /**
     * Widget ids already reported as on screen; a true entry stops any further report for that id.
     */
    val widgetOnScreenMap: MutableMap<String, Boolean> = HashMap()

    private val nexusEventLogger: NexusEventLogger by inject()

    companion object {
        // Fraction of a widget's width that must lie inside the recycler view for the widget to
        // count as visible.
        const val VISIBILITY_THRESHOLD = 0.9
        const val COMPUTE_VISIBILITY_DELAY = 200L // in milliseconds
        // Container counts at which the initial fade starts even when more presenters exist, for
        // ExtraSmall and Medium respectively.
        private const val VIEW_HOLDER_XS_MAX_COUNT = 3
        private const val VIEW_HOLDER_M_MAX_COUNT = 6
    }

    /**
     * The layout manager is captured only here, so it must already be set on the recycler view
     * when the adapter is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.attachedRecyclerView = recyclerView
        this.layoutManager = recyclerView.layoutManager
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val widgetContainerView =
            layoutInflater.inflate(containerLayout, viewGroup, false)

        onFocusChangeListener?.let {
            widgetContainerView.onFocusChangeListener = it
        }

        // The container is added before the start check so that numItems already includes it.
        animationBuilder.addItem(widgetContainerView)

        if(!hasShownInitialAnimation) {
            startInitialAnimation()
        }

        val viewHolder = ViewHolder(widgetContainerView)

        // Rechecks visibility on every layout pass of the view tree while the container is
        // attached.
        val globalLayoutListener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
            computeVisibility(viewHolder)
        }

        widgetContainerView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                v?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
                // A second check runs after COMPUTE_VISIBILITY_DELAY, in addition to the
                // global-layout callbacks.
                handler.postDelayed({
                    computeVisibility(viewHolder)
                }, COMPUTE_VISIBILITY_DELAY)
            }

            // The listener is removed so a detached view stops triggering checks, and the holder
            // is marked hidden so the renderable gets onHidden.
            override fun onViewDetachedFromWindow(v: View?) {
                v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                onHidden(viewHolder)
            }
        })

       widgetContainerView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
           override fun onLayoutChange(
               v: View?,
               left: Int,
               top: Int,
               right: Int,
               bottom: Int,
               oldLeft: Int,
               oldTop: Int,
               oldRight: Int,
               oldBottom: Int
           ) {
               // Position changes also schedule a delayed recheck, since moved bounds can change
               // how much of the widget is inside the recycler view.
               handler.postDelayed({
                   computeVisibility(viewHolder)
               }, COMPUTE_VISIBILITY_DELAY)
           }
       })

        return viewHolder
    }

    /**
     * A holder counts as visible only if the recycler view is known, the view is shown, both the
     * view and the recycler view have a global visible rectangle, those rectangles overlap and
     * enough of the width is inside.
     */
    fun computeVisibility(viewHolder: ViewHolder) {
        val view = viewHolder.view

        val hasParent = attachedRecyclerView != null
        val isShown = view.isShown

        val visibleWidgetRect = Rect()
        val viewIsVisible = view.getGlobalVisibleRect(visibleWidgetRect)

        val visibleRecyclerViewRect = Rect()
        val parentIsVisible = attachedRecyclerView?.getGlobalVisibleRect(visibleRecyclerViewRect) ?: false

        // intersect overwrites visibleWidgetRect with the overlap, so the width measured below is
        // only the part inside the recycler view.
        val widgetInRecyclerView = visibleWidgetRect.intersect(visibleRecyclerViewRect)

        if(hasParent &&
            isShown &&
            viewIsVisible &&
            parentIsVisible &&
            widgetInRecyclerView) {

            val visibleWidth = visibleWidgetRect.right - visibleWidgetRect.left
            val width = view.width

            // For width 1000, (1000 * (1 - 0.9)).toInt() truncates to 99 because 1 - 0.9 is
            // slightly below 0.1 in double arithmetic, so at least 901 pixels must be visible; a
            // zero-width view always passes this test.
            if(visibleWidth >= width - (width * (1 - VISIBILITY_THRESHOLD)).toInt()) {
                onVisible(viewHolder)
            } else {
                onHidden(viewHolder)
            }
        } else {
            onHidden(viewHolder)
        }
    }

    /**
     * Acts only on a visible holder, so the renderable's onHidden fires once per visible period
     * even though several listeners call this.
     */
    fun onHidden(viewHolder: ViewHolder) {
        if(viewHolder.visible){
            val name = viewHolder.presenter?.widget?.widgetId
            Timber.d("View is now hidden for widget $name")
            viewHolder.visible = false

            viewHolder.presenter?.renderable?.onHidden()
        }
    }

    /**
     * The metric call runs on every check, but it skips ids that were already reported; the
     * renderable callback and the focus request happen only on the change from hidden to visible.
     */
    fun onVisible(viewHolder: ViewHolder) {
        reportWidgetOnScreenMetric(viewHolder.presenter)

        if(!viewHolder.visible){
            val name = viewHolder.presenter?.widget?.widgetId
            Timber.d("View is now visible for widget $name")
            viewHolder.visible = true

            viewHolder.presenter?.renderable?.onVisible()

            if ((attachedRecyclerView?.getChildAdapterPosition(viewHolder.view) ?: -1) == positionToFocus) {
                viewHolder.itemView.requestFocus()

                positionToFocus = -1
            }
        }
    }

    /**
     * Requires a LinearLayoutManager. When nothing is visible, both positions are -1 and getOrNull
     * returns null, so nothing is reported.
     */
    fun onScrollFinished() {
        val firstVisiblePos = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisiblePos = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        for(i in firstVisiblePos .. lastVisiblePos) {
            reportWidgetOnScreenMetric(widgetPresenters.getOrNull(i))
        }
        // A scroll moves the attached views without a layout pass, so their visibility is
        // computed again once it ends.
        attachedRecyclerView?.let { recyclerView ->
            (0 until recyclerView.childCount).forEach {
                computeVisibility(recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as ViewHolder)
            }
        }
    }

    /**
     * A null presenter or widget id reports nothing. The id is marked as reported even when the
     * factory returns no event, so it is never retried.
     */
    private fun reportWidgetOnScreenMetric(presenter: WidgetPresenter?) {
        val widgetId = presenter?.widget?.widgetId
        val widgetSize = presenter?.size.toString()

        if (widgetId != null && !widgetOnScreenMap.getOrDefault(widgetId, false)) {
            Timber.i("Reporting WIDGET_ON_SCREEN metric. Widget name: $widgetId, size: $widgetSize")
            val widgetEvent = NexusWidgetEventFactory.createWidgetEvent(NexusWidgetEvent.EventType.WIDGET_ON_SCREEN, widgetId)
            widgetEvent?.setWidgetSize(widgetSize)
            widgetEvent?.let {
                nexusEventLogger.logEvent(it)
            }

            widgetOnScreenMap[widgetId] = true
        }
    }

    /**
     * A view can have only one parent, so this binding first removes the view left here by the
     * last bind and detaches the presenter's view from whatever holds it. It renders again only
     * when isChanged is set, then adds the view and remembers it for the next rebind.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val container = viewHolder.itemView as ViewGroup
        val presenter = widgetPresenters[position]

        Timber.d("onBindViewHolder, ${presenter.widget.widgetId}")

        viewHolder.widgetView?.let { container.removeView(it) }

        viewHolder.presenter = presenter

        var view = presenter.view
        /*
         * Presenter contains a view that can be shared by more than one view holder.
         * Lets first detach it from its ancestor if necessary
         */
        view?.parent?.let {
            (it as ViewGroup).removeView(view)
        }

        // The widget id serves as the accessibility description
        viewHolder.view.contentDescription = presenter.widget.widgetId
        // When isChanged is false, the presenter's existing view is reused as it is.
        if (presenter.isChanged) {
            container.apply {
                view = presenter.render(context, container, directiveId).getView()
            }
        }
        container.addView(view)
        viewHolder.widgetView = view
    }

    override fun getItemCount(): Int {
        return widgetPresenters.size
    }

    /**
     * For ExtraSmall, a state other than MAXIMIZED or HIDDEN (including none) starts no fade but
     * still marks the animation as shown.
     */
    fun setPreviousContainerState(containerState: WidgetController.ContainerState) {
        previousContainerState = containerState
    }

    fun setDirective(directive: String?) {
        this.directiveId = directive
    }

    /**
     * Example: ExtraSmall with 5 presenters starts on the 3rd container and with 2 presenters on
     * the 2nd. Sizes other than ExtraSmall and Medium never set the flag, so this check repeats on
     * every onCreateViewHolder call.
     */
    private fun startInitialAnimation () {
        when(widgetSizeType) {
            WidgetSize.ExtraSmall -> {
                    if(animationBuilder.numItems == widgetPresenters.size ||
                        animationBuilder.numItems == VIEW_HOLDER_XS_MAX_COUNT) {
                    when (previousContainerState) {
                        WidgetController.ContainerState.MAXIMIZED -> startFadeAnimation(FadeTransition.FadeDirection.XS_FADE_IN_TOP)
                        WidgetController.ContainerState.HIDDEN -> startFadeAnimation(FadeTransition.FadeDirection.XS_FADE_IN_BOTTOM)
                        else -> {
                        } //no-op
                    }
                    hasShownInitialAnimation = true
                }
            }
            WidgetSize.Medium -> {
                if(animationBuilder.numItems == widgetPresenters.size ||
                    animationBuilder.numItems == VIEW_HOLDER_M_MAX_COUNT) {
                    startFadeAnimation(FadeTransition.FadeDirection.M_FADE_IN_BOTTOM)
                    hasShownInitialAnimation = true
                }
            }
            else -> {
            }
        }
    }

    /**
     * The transition covers only the containers collected in animationBuilder up to this call.
     */
    fun startFadeAnimation (direction: FadeTransition.FadeDirection) {
        animationBuilder.buildFadeTransition()
            .animate(direction)
            .start()
    }

    /**
     * visible holds the last state sent to the renderable; widgetView is the child added to
     * itemView by the last bind, kept so a rebind can remove it.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var presenter: WidgetPresenter? = null
        var visible: Boolean = false
        var widgetView: View? = null
    }
}
