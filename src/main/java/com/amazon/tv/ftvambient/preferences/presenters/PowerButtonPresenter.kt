/*
 * Presents the two power button behaviours, short press or long press to toggle mode, as a fixed
 * pair of selection items backed by an integer-stored enum preference. Unlike the motion detection
 * presenter, it never changes the stored value.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.PowerButtonBehaviors
import com.amazon.tv.ftvambient.preferences.PowerButtonBehaviors.LONG_PRESS_TOGGLES_MODE
import com.amazon.tv.ftvambient.preferences.PowerButtonBehaviors.SHORT_PRESS_TOGGLES_MODE
import com.amazon.tv.ftvambient.preferences.types.EnumPreferenceAsInt
import java.util.concurrent.atomic.AtomicInteger

class PowerButtonPresenter(
        override val preference: EnumPreferenceAsInt<PowerButtonBehaviors>,
        idGenerator: AtomicInteger,
        override val detailsFragment: PreferenceDetailsFragment
) : SelectionGroupPreferencePresenter<PowerButtonBehaviors>() {
    override val metricName: String = "powerButton"
    override val titleId: Int = R.string.power_button_presenter_title
    override val detailsTextId: Int? = R.string.power_button_presenter_details
    /**
     * The pairs are evaluated left to right, so short press always gets the lower key; with the
     * counter at 3 the keys are 3 and 4 and the counter is left at 5. A multi-pair mapOf keeps
     * insertion order.
     */
    override val selectionItems: Map<Int, SelectionItem<PowerButtonBehaviors>> = mapOf(
            idGenerator.getAndIncrement() to SelectionItem(
                    preferenceValue = SHORT_PRESS_TOGGLES_MODE,
                    titleId = R.string.power_button_short_press_state_title,
                    descriptionId = R.string.empty_string,
                    imageId = null,
                    detailsTextId = R.string.power_button_short_press_state_details
            ),
            idGenerator.getAndIncrement() to SelectionItem(
                    preferenceValue = LONG_PRESS_TOGGLES_MODE,
                    titleId = R.string.power_button_hold_press_state_title,
                    descriptionId = R.string.empty_string,
                    imageId = null,
                    detailsTextId = R.string.power_button_hold_press_state_details
            )
    )
}
