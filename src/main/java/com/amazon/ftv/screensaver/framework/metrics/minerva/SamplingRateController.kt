/*
 * Accepts each sample with probability rate: 0.25 keeps about a quarter, 0 keeps none.
 */
package com.amazon.ftv.screensaver.framework.metrics.minerva

import kotlin.random.Random

class SamplingRateController(private val rate: Double) {
    fun acceptSample() = Random.nextDouble() < rate
}
