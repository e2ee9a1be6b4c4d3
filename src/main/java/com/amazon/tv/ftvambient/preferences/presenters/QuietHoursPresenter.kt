/*
 * Presents Quiet Hours as three selection rows: off (an empty string), a custom-interval row whose
 * title and value come from the "custom_quiet_hours" shared preference, and a schedule row that
 * opens a form instead of selecting a value. setCustomQuietHoursSelection writes the interval to
 * both the preference and shared preferences. The base class picks the selected row by matching
 * the preference against getPreferenceValue, so after that call the custom row shows as selected.
 * A click on the schedule row passes the stored start and end times to the QuietHoursFormHandler;
 * every other click goes to the base class.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.SharedPreferences
import android.content.res.Resources
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.preferences.types.StringPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Presenter for Quiet Hours preference
 */
class QuietHoursPresenter(
    override val preference: StringPreference,
    idGenerator: AtomicInteger,
    override val detailsFragment: PreferenceDetailsFragment,
    val sharedPreferences: SharedPreferences,
    val quietHoursFormHandler: QuietHoursFormHandler,
    private val isAlexaDisabled: Boolean = false
) : SelectionGroupPreferencePresenter<String>(), KoinComponent {

    override val metricName = "quietHours"

    override val titleId = R.string.quiet_hours_presenter_title

    override val detailsTextId = if (isAlexaDisabled) {
        R.string.quiet_hours_presenter_details_no_alexa
    } else {
        R.string.quiet_hours_presenter_details
    }

    private val stringProvider: StringProvider by inject()

    /**
     * Both ids are taken before the off row's id, which is drawn inside mapOf below. Starting from
     * 5, customHoursId is 5, scheduleId is 6 and the off row gets 7. The rows still display as
     * off, custom, schedule, because mapOf keeps insertion order.
     */
    val customHoursId = idGenerator.getAndIncrement()
    val scheduleId = idGenerator.getAndIncrement()

    /**
     * The custom and schedule rows have a null preferenceValue, so the base click handler never
     * stores one for them. The custom row gets its value from getPreferenceValue and its title
     * from getTitle instead.
     */
    override val selectionItems: Map<Int, SelectionItem<String>> = mapOf(
        idGenerator.getAndIncrement() to SelectionItem(
            preferenceValue = "",
            titleId = R.string.switch_off,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = null,
            metricName = ""
        ),
        customHoursId to SelectionItem(
            preferenceValue = null,
            titleId = R.string.empty_string,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = null,
            metricName = ""
        ),
        scheduleId to SelectionItem(
            preferenceValue = null,
            titleId = R.string.quiet_hours_schedule_state_title,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = null,
            metricName = ""
        )
    )

    /**
     * Both writes are needed: the preference holds the active value, and "custom_quiet_hours" is
     * what the custom row reads back as its value and title.
     */
    fun setCustomQuietHoursSelection(customQuietHoursInterval: String) {
        preference.set(customQuietHoursInterval)
        sharedPreferences.edit()
            .putString("custom_quiet_hours", customQuietHoursInterval)
            .apply()
    }

    /**
     * A schedule click leaves the preference unchanged and returns false, unlike the base handler,
     * which returns true.
     */
    override fun onSelectionClicked(id: Int): Boolean {
        return if (id == scheduleId) {
            val customHoursString: String =
                sharedPreferences.getString("custom_quiet_hours", "21:00:00/07:00:00")!!

            // The stored interval has the form <startTime>/<endTime>
            var startTimeEndTime = customHoursString.split("/")
            // A stored value without exactly one "/" falls back to the default interval, so the
            // two-part destructuring below cannot fail. For example, "21:00:00" splits into a
            // single element.
            if (startTimeEndTime.size != 2) {
                startTimeEndTime = "21:00:00/07:00:00".split("/")
            }
            val (startTime, endTime) = startTimeEndTime

            quietHoursFormHandler.showQuietHoursForm(
                startTime,
                endTime
            )

            false
        } else {
            super.onSelectionClicked(id)
        }
    }

    /**
     * The custom row's resource title is empty, so its text is built from the stored interval.
     */
    override fun getTitle(res: Resources, selectionItemsEntry: Map.Entry<Int, SelectionItem<String>>): String =
        if (selectionItemsEntry.key == customHoursId) {
            val customHoursString: String =
                sharedPreferences.getString("custom_quiet_hours", "21:00:00/07:00:00")!!

            customHoursToTitle(customHoursString)
        } else {
            super.getTitle(res, selectionItemsEntry)
        }

    /**
     * The custom row's value is the stored interval, so it matches the preference after
     * setCustomQuietHoursSelection.
     */
    override fun getPreferenceValue(itemId: Int): String? =
        if (itemId == customHoursId) {
            sharedPreferences.getString("custom_quiet_hours", "21:00:00/07:00:00")!!
        } else {
            super.getPreferenceValue(itemId)
        }

    /**
     * For "21:00:00/07:00:00", the first match up to the second colon gives "21:00". The match
     * after "/" gives "07:00", which becomes "7:00" once the leading zero is removed.
     */
    private fun customHoursToTitle(quietCustomHours: String): String {
        // remove leading 0 for better readability in time
        val startTime: String? = "[^:]*:[^:]*".toRegex()
            .find(quietCustomHours)?.value
            ?.replace("^0".toRegex(), "")

        val endTime: String? = "(?<=/)[^:]*:[^:]*".toRegex()
            .find(quietCustomHours)?.value
            ?.replace("^0".toRegex(), "")

        val switchOn: String = stringProvider.getString(R.string.switch_on)

        // The format string receives the "on" label, then the start time, then the end time.
        return stringProvider.getString(R.string.quiet_hours_format, switchOn, startTime.toString(), endTime.toString())
    }

    /**
     * This callback is implemented outside the presenter and receives the two times in "HH:MM:SS"
     * form.
     */
    interface QuietHoursFormHandler {
        fun showQuietHoursForm(startTime: String, endTime: String)
    }
}
