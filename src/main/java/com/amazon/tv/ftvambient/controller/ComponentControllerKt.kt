@file:JvmName("ComponentControllerKt")

package com.amazon.tv.ftvambient.controller

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Returns a layout inflater that has been created with this view's context
 *
 * @return layout inflater for this view
 */
val ViewGroup.layoutInflater: LayoutInflater
    get() {
    // Inflating with the view's context keeps that context's theme for inflated layouts.
    return LayoutInflater.from(this.context)
}
