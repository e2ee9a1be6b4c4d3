package com.amazon.tv.ftvambient.newswidget

import android.content.Intent
import com.amazon.firecard.action.AndroidIntentAction

/**
 * Intents of card actions.
 */
object Intents {
    /**
     * The intent an [AndroidIntentAction] starts, read back from its URI form.
     */
    fun fromAction(action: AndroidIntentAction): Intent = Intent.parseUri(action.intentUri, 0)
}
