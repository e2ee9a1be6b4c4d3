// Stand-in for the device's profile helper (com.amazon.android.os.MultipleProfileHelper): the
// foreground profile is the calling process's Android user.
package com.amazon.android.os;

import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

public class MultipleProfileHelper {
    public static int getForegroundProfileId() {
        int id = UserHandle.getUserId(Process.myUid());
        Log.i("Stub", "MultipleProfileHelper.getForegroundProfileId = " + id);
        return id;
    }
}
