/*
 * Value object of display text, an optional hero URL, and previous and new row and item positions.
 */
package com.amazon.tv.ftvambient

data class RraMetadata(
    val title: String,
    val subtitle: String?,
    val description: CharSequence,
    val heroUrl: String?,
    val previousRow: Int,
    val previousItem: Int,
    val newRow: Int,
    val newItem: Int
)
