/*
 * Single-method interface that resolves an integer resource id to its value, and can be written as
 * a lambda.
 */
package com.amazon.tv.ftvambient.common

import androidx.annotation.IntegerRes

fun interface IntegerProvider {
    fun getInteger(@IntegerRes resId: Int): Int
}
