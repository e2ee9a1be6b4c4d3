@file:JvmName("PreferenceDetailsFragmentKt")

package com.amazon.tv.ftvambient.preferences.presenters

/* Constraint bias for centering a variable sized UI element. */
const val NO_CONSTRAINT_BIAS = 0.5f
