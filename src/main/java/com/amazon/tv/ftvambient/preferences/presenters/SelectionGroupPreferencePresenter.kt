/*
 * Base for preferences shown as a header with one group of selectable rows. Subclasses supply the
 * preference and the selectionItems keyed by row id. getLayout returns a LayoutGetter that
 * rebuilds the header and selection group each time it is read or refreshed, marking the row whose
 * value equals the current preference value. A click stores that row's value through
 * onSelectionClicked. refreshLayout re-renders through the getter that getLayout stored, so it
 * does nothing before getLayout has run. getSleepTimeoutValues builds timeout rows for subclasses.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.res.Resources
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_EIGHT_HOURS
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FIFTEEN_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FOUR_HOURS
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_ONE_HOUR
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_THIRTY_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_TWO_HOURS
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_UNLIMITED
import com.amazon.tv.ftvambient.preferences.types.Preference
import com.amazon.tv.settingslib.Layout
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base presenter for preferences shown as a group of selection rows
 */
abstract class SelectionGroupPreferencePresenter<T> : IPreferencePresenter {
    abstract val preference: Preference<T>
    abstract val selectionItems: Map<Int, SelectionItem<T>>
    open val detailsTextId: Int? = null

    var layoutGetter: Layout.LayoutGetter? = null

    /**
     * The header's details pane shows the image of the currently selected row (null when no row
     * matches) together with the presenter-wide detailsTextId.
     */
    override val detailsProvider: Layout.DetailsProvider = Layout.DetailsProvider { _, _ ->
        detailsFragment.setUIViews(selectionItems[selectedPreferenceItemId]?.imageId, detailsTextId)

        detailsFragment
    }

    /**
     * Each row's details pane shows that row's own image and text; an id not in selectionItems
     * yields null for both.
     */
    open val selectionItemDetailsProvider: Layout.DetailsProvider =
        Layout.DetailsProvider { _, id ->
            detailsFragment.setUIViews(selectionItems[id]?.imageId, selectionItems[id]?.detailsTextId)

            detailsFragment
        }

    /**
     * Rows are enabled by default; subclasses can override this getter.
     */
    open val enabledGetter: Layout.BooleanGetter = object : Layout.BooleanGetter() {
        override fun get(): Boolean = true
    }

    /**
     * The lookup goes through getPreferenceValue, so values supplied by overrides also match. When
     * values repeat, the first row in map order wins. When nothing matches, first throws;
     * runCatching turns that into a logged error and a null result, so no row is selected.
     */
    private val selectedPreferenceItemId: Int?
        get() {
            val selectedItemValue = preference.get()
            val selectedPreferenceItemId = runCatching {
                selectionItems.entries.first { selectedItemValue == getPreferenceValue(it.key) }.key
            }
            selectedPreferenceItemId.exceptionOrNull()?.let {
                Timber.e(
                    it,
                    "Preference value $selectedItemValue is missing in presenter for ${preference.key}"
                )
            }
            return selectedPreferenceItemId.getOrNull()
        }

    /**
     * Called when a selection row gets clicked.
     * @param id The [Int] id of the selected row.
     */
    open fun onSelectionClicked(id: Int): Boolean {
        // Rows whose value is null leave the preference untouched, but the click still reports
        // true.
        val selectedValue = getPreferenceValue(id)
        if (selectedValue != null) {
            preference.set(selectedValue)
        }
        return true
    }

    /**
     * An unknown id, or a row declared with a null value, yields null.
     */
    open fun getPreferenceValue(itemId: Int): T? = selectionItems[itemId]?.preferenceValue

    /**
     * Method to create selection group for given selection items
     * @param res the app resources
     * @return Layout.SelectionGroup with all selection items and the currently
     * selected entry marked, if there is one.
     */
    internal fun getSelectionGroup(res: Resources): Layout.SelectionGroup {
        // Rows are added in map iteration order. Titles go through getTitle so subclasses can
        // replace them; descriptions come straight from resource ids.
        val builder = Layout.SelectionGroup.Builder(selectionItems.size)

        selectionItems.entries.forEach {
            builder.add(
                getTitle(res, it),
                res.getString(it.value.descriptionId),
                it.key,
                selectionItemDetailsProvider,
                it.value.metricName
            )
        }

        // A row is marked only when the current preference value matches one.
        selectedPreferenceItemId?.let { builder.select(it) }

        return builder.build()
    }

    open fun getTitle(res: Resources, selectionItemsEntry: Map.Entry<Int, SelectionItem<T>>): String =
        res.getString(selectionItemsEntry.value.titleId)

    override fun getLayout(res: Resources): Layout.LayoutTreeNode {
        // The header is given this always-false getter and then enabledGetter; how the two combine
        // is up to Layout.Header.Builder.
        val nonFocusableGetter = object : Layout.BooleanGetter() {
            override fun get(): Boolean = false
        }

        val getter = object : Layout.LayoutGetter() {
            // Each call builds a new Layout and re-reads the preference, so the selection mark
            // follows the current value.
            override fun get(): Layout {
                return Layout().add(
                    Layout.Header.Builder(res, metricName)
                        .title(titleId)
                        .detailsPane(detailsProvider)
                        .enabled(nonFocusableGetter, true)
                        .enabled(enabledGetter, true)
                        .build()
                        .setSelectionGroup(getSelectionGroup(res))
                )
            }
        }
        // Keeping the getter lets refreshLayout reach it; a later getLayout call replaces it.
        layoutGetter = getter

        // A refresh simply rebuilds the layout through get(); no node is reported as selected.
        getter.setListener(object : Layout.LayoutNodeRefreshListener {
            override fun onRefreshView() {
                getter.get()
            }

            override fun getSelectedNode(): Layout.Node? = null
        })

        return getter
    }

    fun refreshLayout() {
        layoutGetter?.refreshView()
    }

    /**
     * Only rows that are included consume an id, because each condition is checked before
     * getAndIncrement. Starting at 10 with oledBurnInProtection set, the five rows get ids 10 to
     * 14; without it, the seven rows get ids 10 to 16. The two default flags only swap the titles
     * of the fifteen-minute and one-hour rows. listOfNotNull drops the excluded rows, and toMap
     * keeps the listed order.
     */
    protected fun getSleepTimeoutValues(
        idGenerator: AtomicInteger,
        oledBurnInProtection: Boolean = false,
        oneHourDefault: Boolean = false,
        fifteenMinutesDefault: Boolean = false
    ): Map<Int, SelectionItem<Int>> = listOfNotNull(
        idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_FIFTEEN_MINUTES,
            if (fifteenMinutesDefault) R.string.wait_time_fifteen_minutes_default_state_title else R.string.wait_time_fifteen_minutes_state_title
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_THIRTY_MINUTES, R.string.wait_time_thirty_minutes_state_title
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_ONE_HOUR,
            if (oneHourDefault) R.string.wait_time_one_hour_default_state_title else R.string.wait_time_one_hour_state_title
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_TWO_HOURS, R.string.wait_time_two_hours_state_title
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_FOUR_HOURS, R.string.wait_time_four_hours_state_title
        ),
        if (!oledBurnInProtection) idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_EIGHT_HOURS, R.string.wait_time_eight_hours_state_title
        ) else null,
        if (!oledBurnInProtection) idGenerator.getAndIncrement() to SelectionItem(
            WAIT_TIME_MILLIS_UNLIMITED, R.string.wait_time_never_state_title
        ) else null
    ).toMap()
}
