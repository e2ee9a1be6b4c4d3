/*
 * Base for on/off preference rows: subclasses supply the id, the boolean preference and a details
 * item per state, and this builds the switch layout from them. The switch and the details pane
 * read the preference live, so after onSwitchClicked negates it, refreshing the getter redraws the
 * row.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.res.Resources
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference
import com.amazon.tv.settingslib.Layout

abstract class SwitchPreferencePresenter : IPreferencePresenter {
    abstract val id: Int
    abstract val booleanPreference: BooleanPreference
    abstract val switchItems: Map<Boolean, SwitchItem>

    override fun getLayout(res: Resources): Layout.LayoutTreeNode {
        return Layout.Switch.Builder(res, id, metricName)
                .title(titleId)
                .switchState(booleanGetter)
                .enabled(enabledGetter, true)
                .detailsPane(detailsProvider)
                .build()
    }

    override val detailsProvider =
            Layout.DetailsProvider {_, _ ->
                val item = switchItems[booleanPreference.get()]
                detailsFragment.setUIViews(item?.imageId, item?.detailsTextId)
                detailsFragment
            }

    open fun onSwitchClicked() {
        booleanPreference.negate()
        booleanGetter.refreshView()
    }

    open val enabledGetter: Layout.BooleanGetter =
            object : Layout.BooleanGetter() { override fun get() = true }

    private val booleanGetter =
            object : Layout.BooleanGetter() { override fun get() = booleanPreference.get() }
}
