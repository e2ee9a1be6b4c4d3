/*
 * Extension that appends the receiving job to the given list.
 */
@file:JvmName("AmbientBusImplKt")

package com.amazon.tv.ftvambient.common

import java.util.ArrayList
import kotlinx.coroutines.Job

fun Job.add(jobHolder: ArrayList<Job>) {
    jobHolder.add(this)
}
