// Stand-in for the TV UI library's context menu widget
// (com.amazon.tv.jarvisuilibrary.widget.contextmenu), which is not in this tree: a plain list
// dialog that hands the chosen option id, or the cancel, to the menu handler.
package com.amazon.tv.jarvisuilibrary.widget.contextmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {
    private static final String TAG = "Stub";

    private final Activity mActivity;
    private final IContextMenuHandler mHandler;
    private final List<String> mNames = new ArrayList<>();
    private final List<Integer> mIds = new ArrayList<>();
    private String mHeader;
    private AlertDialog mDialog;

    private ContextMenu(Activity activity, IContextMenuHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public void setOptionsHeader(String header) {
        Log.d(TAG, "ContextMenu.setOptionsHeader " + header);
        mHeader = header;
    }

    public void addOption(String name, int id) {
        Log.d(TAG, "ContextMenu.addOption " + name + " " + id);
        mNames.add(name);
        mIds.add(id);
    }

    public void show() {
        Log.d(TAG, "ContextMenu.show " + mNames);
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mHeader)
                .setItems(mNames.toArray(new String[0]), (dialog, which) -> {
                    if (mHandler != null) {
                        mHandler.onMenuOptionSelected(mIds.get(which));
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (mHandler != null) {
                        mHandler.onMenuCanceled();
                    }
                })
                .create();
        mDialog.show();
    }

    public void cancel() {
        Log.d(TAG, "ContextMenu.cancel");
        if (mDialog != null) {
            mDialog.cancel();
        } else if (mHandler != null) {
            mHandler.onMenuCanceled();
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private IContextMenuHandler mHandler;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setMenuHandler(IContextMenuHandler handler) {
            mHandler = handler;
            return this;
        }

        public ContextMenu create() {
            return new ContextMenu(mActivity, mHandler);
        }
    }
}
