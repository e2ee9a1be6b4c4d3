/*
 * Declares the shared filler value that metrics code writes into attribute fields it leaves
 * unfilled.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

const val EMPTY_FIELD: String = ""
