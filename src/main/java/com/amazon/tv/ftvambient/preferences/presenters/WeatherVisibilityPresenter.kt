/*
 * Defines the settings-screen option group for the weather visibility preference, with three
 * choices: show, show then hide, and hide. Each choice pairs a ContentVisibility value with its
 * title, description and preview image. Each choice is keyed by an integer drawn from the shared
 * idGenerator while the object is being built. The map keeps the order in which the choices are
 * listed.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.ContentVisibility
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import java.util.concurrent.atomic.AtomicInteger

class WeatherVisibilityPresenter(
    override val preference: EnumPreference<ContentVisibility>,
    idGenerator: AtomicInteger,
    override val detailsFragment: PreferenceDetailsFragment
) : SelectionGroupPreferencePresenter<ContentVisibility>() {
    override val titleId: Int = R.string.weather_presenter_title
    override val detailsTextId: Int? = R.string.weather_presenter_details
    override val metricName: String = "weatherVisibility"
    /**
     * getAndIncrement hands out consecutive ids, so a generator at 5 gives SHOW 5, SHOW_THEN_HIDE
     * 6 and HIDE 7, and is left at 8. Other presenters built from the same generator therefore get
     * ids that do not clash with these.
     */
    override val selectionItems = mapOf(
        idGenerator.getAndIncrement() to SelectionItem(
            preferenceValue = ContentVisibility.SHOW,
            titleId = R.string.weather_visibility_show_title,
            descriptionId = R.string.weather_visibility_show_description,
            imageId = R.drawable.preference_preview_weather_show
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            preferenceValue = ContentVisibility.SHOW_THEN_HIDE,
            titleId = R.string.weather_visibility_show_then_hide_title,
            descriptionId = R.string.weather_visibility_show_then_hide_description,
            imageId = R.drawable.preference_preview_weather_show
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            preferenceValue = ContentVisibility.HIDE,
            titleId = R.string.weather_visibility_hide_title,
            descriptionId = R.string.weather_visibility_hide_description,
            imageId = R.drawable.preference_preview_weather_hide
        )
    )
}
