/*
 * Hide action that does nothing, for use where a () -> Unit callback is expected.
 */
package com.amazon.tv.ftvambient.controller

internal object HideTopScrim : () -> Unit {
    override fun invoke() = Unit
}
