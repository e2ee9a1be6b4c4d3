/*
 * Builds a horizontal RecyclerView around a WidgetAdapter with no widgets and calls
 * onScrollFinished, so no item position is visible. The test has no assertions; it passes as long
 * as that call returns without throwing.
 */
package com.amazon.tv.ftvambient.widgets

import android.app.Application
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.tv.ftvambient.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetAdapterTest {

    /** A scroll that ends with no widget visible reports nothing instead of reading index -1. */
    @Test
    fun scrollFinishedWithNoVisibleWidget() {
        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = WidgetAdapter(emptyList(), null, R.layout.widget_container_xsmall, WidgetSize.ExtraSmall, context)
        recyclerView.adapter = adapter

        // The adapter is attached but holds no items, so nothing can be visible when the scroll
        // ends.
        adapter.onScrollFinished()
    }
}
