/*
 * Holds shared identifiers: the card target queried for news cards and the package id that content
 * is pushed under.
 */
package com.amazon.tv.ftvambient.newswidget

class Constants {

    companion object {
        const val FIRE_TV_NEWS_APP_ASIN = "B0942ST2L1"

        const val CDA_TARGET_ID = "ambient @@ fc_national_news"

        const val PACKAGE_ID = "Alexa.VideoWidget.NewsRecommendation"
    }
}
