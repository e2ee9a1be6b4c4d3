package com.amazon.tv.ftvambient.firsttime

import android.view.View
import android.view.ViewGroup
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.controller.layoutInflater
import com.amazon.tv.ftvambient.focus.FocusManager.FocusState
import com.amazon.tv.ftvambient.focus.FocusManager.Focusable
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.TooltipMetric
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.utils.AccessibilityUtils
import com.amazon.tv.ftvambient.utils.AnimationUtils
import com.amazon.tv.ftvambient.utils.FeatureCheckerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Class used to manage the first time reminder in the main menu
 */
class FirstTimeMenu(
    val parentView: ViewGroup
) : Focusable, KoinComponent {
    private val preferenceStore: PreferenceStore by inject()
    private val metricsClient: AmbientMetricsClient by inject()

    private var menuReminderView: ViewGroup? = null
    /**
     * Metrics recording runs on this IO scope, so it happens off the UI thread.
     */
    private val corountineScopeIO = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Listener to bring the reminder to the front to avoid clipping.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        menuReminderView?.bringToFront()
    }
    /**
     * Read once per instance. show() writes the incremented count to the store but leaves this
     * field unchanged. Every show in one instance therefore writes the same value, and the stored
     * count rises by at most one per instance.
     */
    private var newFeatureTooltipShownSession = preferenceStore.newFeatureTooltipSession.get()
    /**
     * Fixed at construction. When false, only the default reminder layout is ever used.
     */
    private val shouldShowNewFeatureTooltip = FeatureCheckerUtils.isInteractiveArtAvailable()

    /**
     * Shows/hides the first time menu as necessary
     * @see Focusable
     */
    override fun onInteractiveFocusChanged(value: FocusState) {
        when (value) {
            FocusState.ACTIVE -> show()
            FocusState.PASSIVE,
            FocusState.SPOTLIGHT,
            FocusState.CUSTOMIZE_MAT,
            FocusState.PREROLL_AD -> hide()
            else -> {}
        }
    }

    /**
     * Selecting the menu ends the tooltip: the stored count jumps to the limit. Later instances
     * start at or above it and use the default reminder.
     */
    fun menuSelected() {
        // Only display the new feature tooltip for NEW_FEATURE_TOOLTIP_SHOW_SESSIONS number of sessions
        if (shouldShowNewFeatureTooltip && newFeatureTooltipShownSession < NEW_FEATURE_TOOLTIP_SHOW_SESSIONS) {
            //  Set the session count to NEW_FEATURE_TOOLTIP_SHOW_SESSIONS to guarantee it is not shown on the next launch.
            newFeatureTooltipShownSession = NEW_FEATURE_TOOLTIP_SHOW_SESSIONS
            preferenceStore.newFeatureTooltipSession.set(newFeatureTooltipShownSession)
        }
        hide()
    }

    /**
     * Shows the menu reminder as necessary.
     * There two versions of the menu reminder:
     *  - The new feature tooltip for new features launching
     *  - The default FTU menu reminder
     */
    private fun show() {
        val tooltipResource =
            if (shouldShowNewFeatureTooltip && newFeatureTooltipShownSession < NEW_FEATURE_TOOLTIP_SHOW_SESSIONS) {
                // Example: a field of 0 writes 1. The next instance reads 1 and writes 2, and the
                // one after reads 2 and shows first_time_menu.
                preferenceStore.newFeatureTooltipSession.set(newFeatureTooltipShownSession + 1)
                R.layout.new_feature_tooltip
            } else {
                R.layout.first_time_menu
            }
        showMenuByResourceId(tooltipResource)
    }

    /**
     * Show FTU menu reminder based on input layout resource
     */
    private fun showMenuByResourceId(resourceId: Int) {
        // attachToRoot is false, so layout params come from parentView while the view is added
        // explicitly below, after the announcement.
        val menuReminder =
            parentView.layoutInflater.inflate(resourceId, parentView, false) as ViewGroup?
        menuReminderView = menuReminder

        menuReminder?.run {
            when (resourceId) {
                R.layout.first_time_menu -> {
                    AccessibilityUtils.announce(
                        parentView.context,
                        parentView.context.getString(R.string.menu_hint_bubble)
                    )
                }
                R.layout.new_feature_tooltip -> {
                    emitInteractiveArtTooltipDisplayMetrics()
                    AccessibilityUtils.announce(
                        parentView.context,
                        parentView.context.getString(R.string.new_feature_hint_bubble)
                    )
                }
            }

            parentView.addView(this)
            AnimationUtils.fadeInPrep(this)
            AnimationUtils.fadeIn(this)

            // Keeps the reminder drawn last whenever parentView lays out again, such as after
            // later children are added.
            parentView.addOnLayoutChangeListener(layoutChangeListener)
            Timber.i("FirstTimeMenu is shown")
        }
    }

    /**
     * Hide the FTU menu reminder. Regardless which version.
     * @see hideClean
     */
    private fun hide() = hideClean(true)

    fun cleanup() = hideClean(false)

    /**
     * Hide the first time menu.
     *
     * @param animate indicates if the hide operation should animate or not.
     */
    private fun hideClean(animate: Boolean) {
        menuReminderView?.run {
            if (animate) {
                // With animation, removal waits for the fade callback, but the field is cleared at
                // once. A show() during the fade adds a new view while the old one is still fading
                // out.
                AnimationUtils.fadeOut(this) {
                    parentView.removeView(this)
                }
            } else {
                parentView.removeView(this)
            }
            // Removed right away in both branches, so a fading view is no longer brought to front.
            parentView.removeOnLayoutChangeListener(layoutChangeListener)
            Timber.i("FirstTimeMenu is hidden")
        }
        // Cleared even when nothing was shown, so repeated hide calls do nothing.
        menuReminderView = null
    }

    private fun emitInteractiveArtTooltipDisplayMetrics() {
        corountineScopeIO.launch {
            Timber.i("New Feature tooltip is shown, emitting a ceviche APPEAR metric")
            // The tooltip has no item, instance or session, so those keys carry a fixed
            // placeholder.
            val metadata =
                mutableMapOf(
                    "itemSubgroupName" to ItemSubgroup.NEW_FEATURE_TOOLTIP.value,
                    "itemId" to NOT_APPLICABLE,
                    "instanceId" to NOT_APPLICABLE,
                    "ambient_session_id" to NOT_APPLICABLE
                )

            metricsClient.recordEvent(
                AmbientMetricEvent(TooltipMetric.TOOLTIP_APPEAR, metadata),
                MetricType.BUSINESS_INTELLIGENCE
            )
        }
    }

    companion object {
        private const val NOT_APPLICABLE = "not_applicable"
        /**
         * menuSelected() stores this value directly to stop the tooltip.
         */
        const val NEW_FEATURE_TOOLTIP_SHOW_SESSIONS = 2
    }
}
