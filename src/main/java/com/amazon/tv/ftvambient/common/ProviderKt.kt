/*
 * Factory that returns a new MutableProvider, with its type taken from the call site.
 */
@file:JvmName("ProviderKt")

package com.amazon.tv.ftvambient.common

fun <T> provider(): MutableProvider<T> = MutableProvider()
