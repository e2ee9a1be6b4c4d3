/*
 * Presents the turn-off-in-dark-room switch with no preview image and the same details text in
 * both states; it keeps the base class's always-enabled getter and plain toggle.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference

class TurnOffInDarkRoomPresenter(override val booleanPreference: BooleanPreference,
                                 override val id: Int,
                                 override val detailsFragment: PreferenceDetailsFragment)
    : SwitchPreferencePresenter() {
    override val metricName = "turnOffDarkRoom"
    override val titleId = R.string.turn_off_in_dark_room_presenter_title
    override val switchItems = mapOf(
            true to SwitchItem(null, R.string.turn_off_in_dark_room_presenter_details),
            false to SwitchItem(null, R.string.turn_off_in_dark_room_presenter_details)
    )
}
