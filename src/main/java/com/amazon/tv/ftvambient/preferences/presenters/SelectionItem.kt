/*
 * Immutable option row pairing a nullable preference value with its title resource; other
 * resources and the metric name are optional with defaults.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import com.amazon.tv.ftvambient.R

data class SelectionItem<T>(val preferenceValue: T?,
                            val titleId: Int,
                            val descriptionId: Int = R.string.empty_string,
                            val imageId: Int? = null,
                            val detailsTextId: Int? = null,
                            val metricName: String = "")
