package com.amazon.layoutmanager.common.csm;

import android.content.Context;

/** Interface for calling a static instruction to see if settings service exists. */
interface SettingsSvcChecker {
    /** @return true if settings service exists for this instance. */
    boolean execute(Context context);
}
