/*
 * Per-state image and details-text resources for a switch row; either may be null.
 */
package com.amazon.tv.ftvambient.preferences.presenters

data class SwitchItem(val imageId: Int?,
                      val detailsTextId: Int?)
