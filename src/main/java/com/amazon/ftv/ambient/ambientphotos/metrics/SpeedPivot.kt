/*
 * Exposes a Speed setting as a metric pivot, reporting the speed's name as the value under the
 * fixed key Speed.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics

import com.amazon.ftv.ambient.ambientphotos.settings.Speed
import com.amazon.ftv.screensaver.framework.metrics.MetricPivot

class SpeedPivot(private val speed: Speed) : MetricPivot {

    override fun getPivotValue(): String {
        return speed.name
    }

    override fun getPivotKey(): String {
        return PIVOT_KEY_SPEED
    }

    companion object {
        const val PIVOT_KEY_SPEED = "Speed"
    }
}
