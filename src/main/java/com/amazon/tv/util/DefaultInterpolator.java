package com.amazon.tv.util;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The interpolator the library's animations use when none is given: the same curve as the
 * platform's animator default (accelerate, then decelerate).
 */
public class DefaultInterpolator extends AccelerateDecelerateInterpolator {
}
