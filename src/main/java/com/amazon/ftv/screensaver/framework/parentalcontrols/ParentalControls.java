/*
 * Reports whether any of the given restrictions is set to true in this app's restriction bundle.
 * It returns false when the manager or the bundle is null, or when no restrictions are passed.
 */
package com.amazon.ftv.screensaver.framework.parentalcontrols;

import android.content.RestrictionsManager;
import android.os.BaseBundle;

public class ParentalControls {
    private final RestrictionsManager restrictionsManager;

    public ParentalControls(RestrictionsManager restrictionsManager) {
        this.restrictionsManager = restrictionsManager;
    }

    public boolean isAnyRestrictionEnabled(ParentalRestriction... restrictions) {
        boolean result = false;

        if (restrictionsManager != null) {
            final BaseBundle restrictions_bundle = restrictionsManager.getApplicationRestrictions();

            if (restrictions_bundle != null) {
                for (ParentalRestriction restriction : restrictions) {
                    // A missing key reads as false. The loop stops at the first true.
                    if (restrictions_bundle.getBoolean(restriction.getKey(), false)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

}
