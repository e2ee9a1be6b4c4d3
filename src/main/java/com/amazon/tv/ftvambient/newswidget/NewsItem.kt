/*
 * Holds one news story for the widget: image URL, headline text, provider and deep link.
 */
package com.amazon.tv.ftvambient.newswidget

data class NewsItem constructor(
    val backgroundImageUrl: String,
    val text: String,
    val provider: String,
    val deepLink: String
)
