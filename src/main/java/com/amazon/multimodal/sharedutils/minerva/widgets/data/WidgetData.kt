/*
 * Immutable value holder for a widget's descriptive strings.
 */
package com.amazon.multimodal.sharedutils.minerva.widgets.data

data class WidgetData(val size: String, val version: String, val clientId:String, val compositionId:String, val state:String)
