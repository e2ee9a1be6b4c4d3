/*
 * Backs a three-option selection preference whose values are SHOW, SHOW_THEN_HIDE and HIDE, and
 * supplies the detail text shown beside it. Each option gets an id from the shared counter. Those
 * ids key both the option map and a map of per-option detail strings. The header details switch to
 * a warning text unless the panel reports no burn-in. Each option's details follow the current
 * widget size preference, which is read each time the details are requested.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.Context
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.WidgetSizes
import com.amazon.tv.ftvambient.preferences.WidgetsAtStartVisibilities
import com.amazon.tv.ftvambient.preferences.WidgetsAtStartVisibilities.HIDE
import com.amazon.tv.ftvambient.preferences.WidgetsAtStartVisibilities.SHOW
import com.amazon.tv.ftvambient.preferences.WidgetsAtStartVisibilities.SHOW_THEN_HIDE
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import com.amazon.tv.ftvambient.utils.PanelUtils.BurnInType
import com.amazon.tv.ftvambient.utils.PanelUtils.getBurnInType
import com.amazon.tv.settingslib.Layout
import java.util.concurrent.atomic.AtomicInteger

class WidgetsAtStartPresenter(
        val context: Context,
        override val preference: EnumPreference<WidgetsAtStartVisibilities>,
        val widgetSizePreference: EnumPreference<WidgetSizes>,
        idGenerator: AtomicInteger,
        override val detailsFragment: PreferenceDetailsFragment
) : SelectionGroupPreferencePresenter<WidgetsAtStartVisibilities>() {

    override val titleId = R.string.widgets_at_start_presenter_title
    override val metricName: String = "widgetsAtStart"

    data class SelectionItemDetails(
            val smallWidgetTextId: Int,
            val largeWidgetTextId: Int
    )

    /**
     * Three consecutive values are taken from the shared counter, so these ids stay distinct from
     * any others drawn from it. These declarations must stay above the two maps, because Kotlin
     * runs property initializers in order and a map placed earlier would see the ids still at 0.
     */
    private val showId = idGenerator.getAndIncrement()
    private val showThenHideId = idGenerator.getAndIncrement()
    private val hideId = idGenerator.getAndIncrement()

    val selectionItemsDetails = mapOf(
        showId to SelectionItemDetails(
                R.string.widgets_at_start_show_state_small_widget_details,
                R.string.widgets_at_start_show_state_large_widget_details
        ),
        showThenHideId to SelectionItemDetails(
                R.string.widgets_at_start_show_then_hide_state_small_widget_details,
                R.string.widgets_at_start_show_then_hide_state_large_widget_details
        ),
        hideId to SelectionItemDetails(
                R.string.widgets_at_start_hide_small_widget_details,
                R.string.widgets_at_start_hide_large_widget_details
        )
    )

    override val selectionItems = mapOf(showId to SelectionItem(SHOW, R.string.widgets_at_start_show_state_title),
            showThenHideId to SelectionItem(SHOW_THEN_HIDE, R.string.widgets_at_start_show_then_hide_state_title),
            hideId to SelectionItem(HIDE, R.string.widgets_at_start_hide_state_title))

    override val detailsTextId: Int?
        get() {
            /**
             * An unknown burn-in type is treated the same as a panel with burn-in, so only
             * NO_BURN_IN gets the plain text without the warning.
             */
            val burnInDetailsTextId = when (getBurnInType(context)) {
                BurnInType.UNKNOWN, BurnInType.BURN_IN -> R.string.widgets_at_start_presenter_details_warning
                BurnInType.NO_BURN_IN -> R.string.widgets_at_start_presenter_details
            }
            return burnInDetailsTextId
        }

    /**
     * Any widget size other than SMALL picks the large-widget text. An item id missing from the
     * details map yields null text. The same fragment instance is returned on every call, after
     * its text has been updated.
     */
    override val selectionItemDetailsProvider = Layout.DetailsProvider { _, itemId ->
        val detailsTextId = if(widgetSizePreference.get() == WidgetSizes.SMALL) {
            selectionItemsDetails[itemId]?.smallWidgetTextId
        } else {
            selectionItemsDetails[itemId]?.largeWidgetTextId
        }
        detailsFragment.setUIViews(null, detailsTextId)
        detailsFragment
    }
}
