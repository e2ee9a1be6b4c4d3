// Stand-in for the TV UI library's context-menu callback interface
// (com.amazon.tv.jarvisuilibrary.widget.contextmenu), which is not in this tree.
package com.amazon.tv.jarvisuilibrary.widget.contextmenu;

public interface IContextMenuHandler {

    void onMenuOptionSelected(int optionId);

    void onMenuCanceled();
}
