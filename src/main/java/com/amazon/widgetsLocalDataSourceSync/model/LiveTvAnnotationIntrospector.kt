/*
 * Makes Jackson ignore each property declared on WidgetContentItem whose name is missing from
 * LIVE_TV_CONTENT_ITEM_MEMBERS. All other members still follow the usual ignore annotations.
 */
package com.amazon.widgetsLocalDataSourceSync.model

import com.garmenex.video.content.model.widget.WidgetContentItem
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector

internal object LiveTvAnnotationIntrospector : JacksonAnnotationIntrospector() {
    override fun hasIgnoreMarker(m: AnnotatedMember): Boolean {
        return (isIgnoredForLiveTv(m) || super.hasIgnoreMarker(m))
    }

    private fun isIgnoredForLiveTv(m: AnnotatedMember): Boolean {
        return m.declaringClass == WidgetContentItem::class.java &&
            !LIVE_TV_CONTENT_ITEM_MEMBERS.contains(m.name)
    }
}
