/*
 * Full-scrim callback whose invocation does nothing and returns Unit.
 */
package com.amazon.tv.ftvambient.controller

internal object NoOpFullScrim : () -> Unit {

    override operator fun invoke() { /** No-op. */ }
}
