/*
 * Selection-group presenter for the border style. It offers the four BorderStyles values, each
 * color with a preview drawable, and chooses its details text from the panel's burn-in type. Item
 * ids come from an AtomicInteger passed in, so they continue whatever sequence other presenters
 * built from the same generator have used.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.Context
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.BorderStyles
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import com.amazon.tv.ftvambient.utils.PanelUtils
import com.amazon.tv.ftvambient.utils.PanelUtils.BurnInType
import java.util.concurrent.atomic.AtomicInteger

/**
 * Presents information about the border preference
 */
class BorderPresenter(
    val context: Context,
    override val preference: EnumPreference<BorderStyles>,
    idGenerator: AtomicInteger,
    override val detailsFragment: PreferenceDetailsFragment,
) : SelectionGroupPreferencePresenter<BorderStyles>() {
    override val metricName = "border"
    override val titleId = R.string.border_presenter_title

    /**
     * This is computed on every read instead of stored, so the burn-in type is queried each time.
     * An UNKNOWN panel is handled like one with burn-in and gets the warning text.
     */
    override val detailsTextId: Int
        get() {
            val burnInType = PanelUtils.getBurnInType(context)
            return when (burnInType) {
                BurnInType.BURN_IN, BurnInType.UNKNOWN ->
                    R.string.border_presenter_details_warning

                BurnInType.NO_BURN_IN -> R.string.border_presenter_details
            }
        }

    /**
     * getAndIncrement returns the old value, so with the generator at 10 the items get ids 10 to
     * 13 in declaration order and the generator ends at 14. NONE has no subtitle and no preview
     * drawable.
     */
    override val selectionItems =
        mapOf(
            idGenerator.getAndIncrement() to
                SelectionItem(
                    BorderStyles.NONE,
                    R.string.border_none_state_title,
                ),
            idGenerator.getAndIncrement() to
                SelectionItem(
                    BorderStyles.BLACK,
                    R.string.border_black_state_title,
                    R.string.empty_string,
                    R.drawable.preference_preview_border_black,
                ),
            idGenerator.getAndIncrement() to
                SelectionItem(
                    BorderStyles.NAVY,
                    R.string.border_navy_state_title,
                    R.string.empty_string,
                    R.drawable.preference_preview_border_navy,
                ),
            idGenerator.getAndIncrement() to
                SelectionItem(
                    BorderStyles.GRAY,
                    R.string.border_gray_state_title,
                    R.string.empty_string,
                    R.drawable.preference_preview_border_gray,
                ),
        )
}
