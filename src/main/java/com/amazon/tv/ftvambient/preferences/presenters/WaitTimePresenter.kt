/*
 * Presents the wait-start-time choice as a selection group of five fixed durations, each with its
 * own title resource and one shared details text. Each option takes a fresh id from the shared
 * generator, and the resulting map is keyed by that id.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FIFTEEN_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FIVE_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_ONE_HOUR
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_TEN_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_THIRTY_MINUTES
import com.amazon.tv.ftvambient.preferences.types.IntegerPreference
import java.util.concurrent.atomic.AtomicInteger

class WaitTimePresenter(override val preference: IntegerPreference,
                        idGenerator: AtomicInteger,
                        override val detailsFragment: PreferenceDetailsFragment)
    : SelectionGroupPreferencePresenter<Int>() {
    override val metricName: String = "waitStartTime"
    override val titleId: Int = R.string.wait_time_presenter_v2_title
    override val detailsTextId: Int? = R.string.wait_time_presenter_v2_details

    /**
     * List order sets both id order and map iteration order, since toMap keeps insertion order:
     * with the generator at 10, five minutes gets 10 and one hour gets 14.
     */
    override val selectionItems = listOf(
            WAIT_TIME_MILLIS_FIVE_MINUTES to R.string.wait_time_five_minutes_default_state_title,
            WAIT_TIME_MILLIS_TEN_MINUTES to R.string.wait_time_ten_minutes_state_title,
            WAIT_TIME_MILLIS_FIFTEEN_MINUTES to R.string.wait_time_fifteen_minutes_state_title,
            WAIT_TIME_MILLIS_THIRTY_MINUTES to R.string.wait_time_thirty_minutes_state_title,
            WAIT_TIME_MILLIS_ONE_HOUR to R.string.wait_time_one_hour_state_title
    ).map {
        idGenerator.andIncrement to SelectionItem(it.first, it.second)
    }.toMap()
}
