/*
 * Selection-group presenter for widget size, offering small and large choices with preview
 * drawables and a fixed details text.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.WidgetSizes
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import java.util.concurrent.atomic.AtomicInteger

class WidgetSizePresenter(
    override val preference: EnumPreference<WidgetSizes>,
    idGenerator: AtomicInteger,
    override val detailsFragment: PreferenceDetailsFragment,
) : SelectionGroupPreferencePresenter<WidgetSizes>() {
    override val metricName = "widgetSize"
    override val titleId = R.string.widget_size_presenter_title
    override val detailsTextId = R.string.widget_size_presenter_details
    /**
     * Ids are taken from the shared generator in declaration order. With it at 3, SMALL gets 3 and
     * LARGE gets 4, and the next presenter built from the generator starts at 5. mapOf keeps this
     * insertion order.
     */
    override val selectionItems =
        mapOf(
            idGenerator.getAndIncrement() to
                SelectionItem(
                    WidgetSizes.SMALL,
                    R.string.widget_size_small_state_title,
                    R.string.empty_string,
                    R.drawable.preference_preview_widget_small,
                ),
            idGenerator.getAndIncrement() to
                SelectionItem(
                    WidgetSizes.LARGE,
                    R.string.widget_size_large_state_title,
                    R.string.empty_string,
                    R.drawable.preference_preview_widget_large,
                ),
        )
}
