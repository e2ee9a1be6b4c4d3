/*
 * Compares two widget lists for DiffUtil: two entries are the same item when both id and widgetId
 * match, and their contents are unchanged when their hash values are equal.
 */
package com.amazon.tv.ftvambient.widgets

import androidx.recyclerview.widget.DiffUtil
import com.amazon.layoutmanager.common.model.Widget

class WidgetDiffUtilCallback(private val oldList: List<Widget>, private val newList: List<Widget>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldWidget = oldList[oldItemPosition]
        val newWidget = newList[newItemPosition]
        return oldWidget.id == newWidget.id && oldWidget.widgetId == newWidget.widgetId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldWidget = oldList[oldItemPosition]
        val newWidget = newList[newItemPosition]
        // Called only for pairs that areItemsTheSame accepted.
        return oldWidget.hash == newWidget.hash
    }
}
