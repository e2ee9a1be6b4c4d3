/*
 * Holds the code of a pressed key with the time it happened.
 */
package com.amazon.tv.ftvambient.metrics

data class SimplifiedKeyPressEvent(val keyCode: Int, val timestamp: Long)
