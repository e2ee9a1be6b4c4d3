/*
 * Presents how the clock is shown on entering ambient mode as a single-choice group of SHOW,
 * SHOW_THEN_HIDE and HIDE, each with its own title, description and preview image. The details
 * text is a fixed resource, and option ids come from the shared idGenerator.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.ContentVisibility
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Presenter for an [EnumPreference] that controls how clock widget should be displayed when
 * entering ambient mode.
 */
internal class ClockVisibilityPresenter(
    override val preference: EnumPreference<ContentVisibility>,
    idGenerator: AtomicInteger,
    override val detailsFragment: PreferenceDetailsFragment,
) : SelectionGroupPreferencePresenter<ContentVisibility>() {
    override val metricName = "clockVisibility"
    override val titleId = R.string.clock_presenter_title
    override val detailsTextId: Int? = R.string.clock_presenter_details
    /**
     * Three consecutive ids are consumed here in declaration order. SHOW and SHOW_THEN_HIDE use
     * the same preview drawable, so only HIDE shows a different image.
     */
    override val selectionItems = mapOf(
        idGenerator.getAndIncrement() to SelectionItem(
            ContentVisibility.SHOW,
            R.string.clock_visibility_show_title,
            R.string.clock_visibility_show_description,
            R.drawable.preference_preview_clock_show,
            null,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            ContentVisibility.SHOW_THEN_HIDE,
            R.string.clock_visibility_show_then_hide_title,
            R.string.clock_visibility_show_then_hide_description,
            R.drawable.preference_preview_clock_show,
            null,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            ContentVisibility.HIDE,
            R.string.clock_visibility_hide_title,
            R.string.clock_visibility_hide_description,
            R.drawable.preference_preview_clock_hide,
            null,
        ),
    )
}
