/*
 * Presents the background rotation speed as a single-choice group of eight options, from one
 * minute to one day plus no change. The row is enabled only while the show-background preference
 * is true, and its details text warns about burn-in unless the panel reports no burn-in. Option
 * ids come from a shared counter, and the no-change option's details depend on whether Alexa is
 * disabled.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.Context
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.BackgroundRotationSpeeds
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import com.amazon.tv.ftvambient.utils.AlexaUtils
import com.amazon.tv.ftvambient.utils.PanelUtils
import com.amazon.tv.settingslib.Layout
import java.util.concurrent.atomic.AtomicInteger

/**
 * Presenter for an [EnumPreference] that changes how frequently the background is refreshed to
 * new art.
 */
internal class BackgroundRotationSpeedPresenter(
    val context: Context,
    override val preference: EnumPreference<BackgroundRotationSpeeds>,
    val showBackgroundPreference: BooleanPreference,
    idGenerator: AtomicInteger,
    override val detailsFragment: PreferenceDetailsFragment,
) : SelectionGroupPreferencePresenter<BackgroundRotationSpeeds>() {
    override val metricName = "backgroundRotationSpeed"
    override val titleId = R.string.background_rotation_speed_presenter_title
    /**
     * Reads showBackgroundPreference each time get() is called rather than caching the value.
     */
    override val enabledGetter: Layout.BooleanGetter = object : Layout.BooleanGetter() {
        override fun get() = showBackgroundPreference.get()
    }
    /**
     * Ids are taken from the shared idGenerator in declaration order, so with the counter at 10
     * these eight options get ids 10 to 17 and the counter is left at 18; mapOf keeps that
     * insertion order.
     */
    override val selectionItems = mapOf(
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.ONE_MINUTE,
            R.string.background_rotation_speed_one_minute_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.FIVE_MINUTES,
            R.string.background_rotation_speed_five_minutes_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.TEN_MINUTES,
            R.string.background_rotation_speed_ten_minutes_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.THIRTY_MINUTES,
            R.string.background_rotation_speed_thirty_minutes_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.TWO_HOURS,
            R.string.background_rotation_speed_two_hours_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.SIX_HOURS,
            R.string.background_rotation_speed_six_hours_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.ONE_DAY,
            R.string.background_rotation_speed_one_day_state_title,
        ),
        idGenerator.getAndIncrement() to SelectionItem(
            BackgroundRotationSpeeds.NO_CHANGE,
            R.string.background_rotation_speed_no_change_state_title,
            R.string.empty_string,
            null,
            if (AlexaUtils.isAlexaDisabled(context)) {
                // The Alexa check runs once, when selectionItems is built at construction, so the
                // no-change details text does not follow a later change in Alexa state.
                R.string.background_rotation_speed_no_change_state_details_no_alexa
            } else {
                R.string.background_rotation_speed_no_change_state_details
            }
        )
    )

    /**
     * Computed on each access from the panel type: BURN_IN and UNKNOWN both get the warning text,
     * and only NO_BURN_IN gets the plain description.
     */
    override val detailsTextId: Int?
        get() = when (PanelUtils.getBurnInType(context)) {
            PanelUtils.BurnInType.BURN_IN ->
                R.string.background_rotation_speed_presenter_details_warning

            PanelUtils.BurnInType.NO_BURN_IN ->
                R.string.background_rotation_speed_presenter_details

            PanelUtils.BurnInType.UNKNOWN ->
                R.string.background_rotation_speed_presenter_details_warning
        }
}
