/*
 * Holds one immutable snapshot of default settings, built by a DefaultValuesConfigProvider
 * implementation. As a data class it has value-based equals, hashCode and copy, so two snapshots
 * can be compared or a variant made with a few fields changed. Durations are plain Int
 * milliseconds, and quietHourIntervals is kept as an unparsed String.
 */
package com.amazon.tv.ftvambient.preferences

import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.mat.MatThickness

data class DefaultValuesConfig(
    val firstTimePower: Boolean,
    val aIArtPresented: Boolean,
    val shuffleEnabled: Boolean,
    val clockVisibility: ContentVisibility,
    val weatherVisibility: ContentVisibility,
    val turnOffInDarkRoomEnabled: Boolean,
    val adaptiveBrightnessEnabled: Boolean,
    val showBackground: Boolean,
    val backgroundRotationSpeeds: BackgroundRotationSpeeds,
    val powerButtonBehaviors: PowerButtonBehaviors,
    val motionDetectionSensitivities: MotionDetectionSensitivities,
    val waitTimesMillis: Int,
    val sleepAfterIdleIngressMillis: Int,
    val quietHourIntervals: String,
    val ambientExperienceEnabled: Boolean,
    val newFeatureTooltipSession: Int,
    val matThickness: MatThickness,
    val matColor: MatColor,
    val matTexture: MatTexture
)
