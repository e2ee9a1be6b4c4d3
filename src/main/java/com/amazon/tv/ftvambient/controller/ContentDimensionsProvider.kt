/*
 * Adapts a Border into a no-argument function that returns its content dimensions as a pair of
 * ints.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.tv.ftvambient.background.Border

internal class ContentDimensionsProvider(private val border: Border) : () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> {
        return border.getContentDimensions()
    }
}
