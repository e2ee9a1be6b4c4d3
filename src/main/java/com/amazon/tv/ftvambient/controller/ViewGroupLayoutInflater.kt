package com.amazon.tv.ftvambient.controller

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * The call form the widget renderables use for [layoutInflater].
 */
fun ViewGroup.getLayoutInflater(): LayoutInflater = layoutInflater
