/*
 * Deep-link constants: a default link, the view intent action and the key for a forwarded intent.
 */
package com.amazon.tv.ftvambient.newswidget

object FireTvNewsDeepLink {

    const val DEFAULT_DEEP_LINK = ""
    const val INTENT_ACTION = "android.intent.action.VIEW"
    const val INTENT_TO_FORWARD = "intentToFwd"
}
