/*
 * Forwards each AmbientMetricEvent to Ceviche by converting it to EventProps and choosing
 * trackAppear, trackDisappear or trackClick from the metric name. The choice rests only on which
 * branch lists the name; the Mats customize events, for example, are sent as appears. A name that
 * no branch lists is logged as an error and dropped without any Ceviche call, so a new metric has
 * to be added to one of the branches to be recorded.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

import com.amazon.ceviche.Ceviche
import com.amazon.ceviche.EventProps
import com.amazon.tv.ftvambient.metrics.AmbientLifecycleMetric
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.BackgroundMetric
import com.amazon.tv.ftvambient.metrics.MatsMetric
import com.amazon.tv.ftvambient.metrics.MenuMetric
import com.amazon.tv.ftvambient.metrics.MetricWriter
import com.amazon.tv.ftvambient.metrics.RraCevicheMetric
import com.amazon.tv.ftvambient.metrics.SettingsMetric
import com.amazon.tv.ftvambient.metrics.TooltipMetric

import timber.log.Timber

/**
 * Records metrics to Ceviche as appear, disappear or click events.
 */
class CevicheMetricWriter(private val ceviche: Ceviche) : MetricWriter {

    override fun recordEvent(ambientMetricEvent: AmbientMetricEvent) {
        // Conversion and logging happen before the name is checked, so unhandled metrics are still
        // converted and logged.
        val eventProps: EventProps = ambientMetricEvent.toEventProps()
        Timber.i("Recording Ceviche metric: %s, eventProps: %s", ambientMetricEvent.metricName, eventProps)
        when (ambientMetricEvent.metricName) {
            BackgroundMetric.BACKGROUND_IMAGE_APPEAR,
            TooltipMetric.TOOLTIP_APPEAR,
            MenuMetric.MENU_ITEM_APPEAR,
            MatsMetric.CUSTOMIZE_MAT_SAVE,
            MatsMetric.CUSTOMIZE_MAT_THICKNESS,
            MatsMetric.CUSTOMIZE_MAT_COLOR,
            MatsMetric.CUSTOMIZE_MAT_TEXTURE,
            RraCevicheMetric.RRA_QR_SCREEN_APPEAR,
            RraCevicheMetric.RRA_QR_ERROR_APPEAR,
            RraCevicheMetric.RRA_CURATING_APPEAR,
            RraCevicheMetric.RRA_RESULTS_APPEAR,
            RraCevicheMetric.RRA_RESULTS_ERROR_APPEAR,
            AmbientLifecycleMetric.AMBIENT_LIFECYCLE_APPEAR,
            SettingsMetric.PREFERENCES_SETTING_APPEAR,
            SettingsMetric.ADVANCED_SETTING_APPEAR -> {
                // Both lifecycle Appear and the Mats customize actions go through trackAppear.
                ceviche.trackAppear(eventProps)
            }

            BackgroundMetric.BACKGROUND_IMAGE_DISAPPEAR,
            RraCevicheMetric.RRA_QR_SCREEN_DISAPPEAR,
            RraCevicheMetric.RRA_CURATING_DISAPPEAR,
            RraCevicheMetric.RRA_RESULTS_DISAPPEAR,
            AmbientLifecycleMetric.AMBIENT_LIFECYCLE_DISAPPEAR -> {
                // The lifecycle Disappear recorded by emitDisappear arrives here.
                ceviche.trackDisappear(eventProps)
            }

            MenuMetric.MENU_ITEM_CLICK,
            RraCevicheMetric.RRA_BG_SETTING_APPLIED,
            SettingsMetric.PREFERENCES_SETTING_CLICK,
            SettingsMetric.ADVANCED_SETTING_CLICK -> {
                // Click-style actions, including the RRA background-setting-applied event.
                ceviche.trackClick(eventProps)
            }

            else -> Timber.e("${ambientMetricEvent.metricName} is not implemented.")
        }
    }
}
