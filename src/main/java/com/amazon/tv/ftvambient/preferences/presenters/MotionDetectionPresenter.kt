/*
 * Builds the selectable motion detection sensitivity options for a settings presenter, choosing
 * between two item sets by whether the device has an mmWave radar sensor. The choice is made once,
 * when the object is built, and the chosen map becomes selectionItems, with each key taken from
 * the shared idGenerator counter. Building the two-item set also rewrites the stored preference to
 * MEDIUM unless it is OFF, so the stored value always matches one of the offered items.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities.HIGH
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities.LOW
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities.MEDIUM
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities.OFF
import com.amazon.tv.ftvambient.preferences.types.EnumPreferenceAsInt
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class MotionDetectionPresenter(
        val hasMmWaveRadarSensor: Boolean,
        override val preference: EnumPreferenceAsInt<MotionDetectionSensitivities>,
        idGenerator: AtomicInteger,
        override val detailsFragment: PreferenceDetailsFragment
) : SelectionGroupPreferencePresenter<MotionDetectionSensitivities>() {
    override val metricName: String = "motionDetection"
    override val titleId: Int = R.string.motion_detection_presenter_title
    override val detailsTextId: Int? = R.string.motion_detection_presenter_details
    /**
     * Constructor properties such as preference are set before this initializer runs, which
     * matters because getWiFiRadarItems reads and writes preference while it builds.
     */
    override val selectionItems: Map<Int, SelectionItem<MotionDetectionSensitivities>> = if (hasMmWaveRadarSensor) {
        getMmWaveRadarItems(idGenerator)
    } else {
        getWiFiRadarItems(idGenerator)
    }

    /**
     * Offers only MEDIUM and OFF; the keys are consecutive counter values, so a counter at 10
     * yields MEDIUM=10, OFF=11 and leaves the counter at 12.
     */
    fun getWiFiRadarItems(idGenerator: AtomicInteger): MutableMap<Int, SelectionItem<MotionDetectionSensitivities>> {
        val ret = LinkedHashMap<Int, SelectionItem<MotionDetectionSensitivities>>()

        val currentValue = preference.get()
        Timber.i("motion detection: $currentValue")
        // A stored HIGH or LOW has no matching item here, so it is coerced to MEDIUM; an OFF value
        // is left untouched.
        if (currentValue != OFF){
            preference.set(MEDIUM)
        }

        ret[idGenerator.getAndIncrement()] = SelectionItem(
            preferenceValue = MEDIUM,
            titleId = R.string.switch_on,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = R.string.motion_detection_medium_state_details
        )

        ret[idGenerator.getAndIncrement()] = SelectionItem(
            preferenceValue = OFF,
            titleId = R.string.switch_off,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = R.string.motion_detection_off_state_details
        )

        return ret
    }


    /**
     * Offers four levels from HIGH down to OFF; with the counter at 5, HIGH=5, MEDIUM=6, LOW=7,
     * OFF=8, and the counter ends at 9.
     */
    fun getMmWaveRadarItems(idGenerator: AtomicInteger): MutableMap<Int, SelectionItem<MotionDetectionSensitivities>> {
        // LinkedHashMap keeps insertion order, so iteration follows the order the items are added
        // below.
        val ret = LinkedHashMap<Int, SelectionItem<MotionDetectionSensitivities>>()

        ret[idGenerator.getAndIncrement()] = SelectionItem(
            preferenceValue = HIGH,
            titleId = R.string.motion_detection_high_state_title,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = R.string.motion_detection_high_state_details
        )

        ret[idGenerator.getAndIncrement()] = SelectionItem(
            preferenceValue = MEDIUM,
            titleId = R.string.motion_detection_medium_state_title,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = R.string.motion_detection_medium_state_details
        )

        ret[idGenerator.getAndIncrement()] = SelectionItem(
            preferenceValue = LOW,
            titleId = R.string.motion_detection_low_state_title,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = R.string.motion_detection_low_state_details
        )

        ret[idGenerator.getAndIncrement()] = SelectionItem(
            preferenceValue = OFF,
            titleId = R.string.switch_off,
            descriptionId = R.string.empty_string,
            imageId = null,
            detailsTextId = R.string.motion_detection_off_state_details
        )

        return ret
    }
}
