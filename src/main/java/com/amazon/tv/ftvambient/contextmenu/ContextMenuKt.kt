/*
 * Wraps a Jarvis UI library context menu, built for the given activity and handler, in a
 * ContextMenu.ViewAbstraction, so ContextMenu can add options, show and dismiss it without the
 * library type. The returned object keeps that one menu, and dismiss maps to its cancel.
 */
@file:JvmName("ContextMenuKt")

package com.amazon.tv.ftvambient.contextmenu

import android.app.Activity
import com.amazon.tv.jarvisuilibrary.widget.contextmenu.IContextMenuHandler

fun createJarvisContextMenu(
    activity: Activity,
    contextMenuHandler: IContextMenuHandler
): ContextMenu.ViewAbstraction {
    val jarvisContextMenu =
        com.amazon.tv.jarvisuilibrary.widget.contextmenu.ContextMenu.Builder(activity)
            .setMenuHandler(contextMenuHandler)
            .create().apply {
                setOptionsHeader("")
            }

    return object : ContextMenu.ViewAbstraction {

        override fun addOption(optionName: String, optionId: Int) {
            jarvisContextMenu.addOption(optionName, optionId)
        }

        override fun show() {
            jarvisContextMenu.show()
        }

        override fun dismiss() {
            jarvisContextMenu.cancel()
        }

    }
}
