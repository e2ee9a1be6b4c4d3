/*
 * Value pair of row and item positions, with data-class equality.
 */
package com.amazon.tv.ftvambient

data class SavedFocus(val row: Int, val item: Int)
