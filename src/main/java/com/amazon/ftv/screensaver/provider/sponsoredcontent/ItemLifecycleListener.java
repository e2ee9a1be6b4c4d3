/*
 * Callback contract for being told when a sponsored ad item appears on screen and when it
 * disappears.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.StatefulAd;

public interface ItemLifecycleListener {
    void onItemAppear(StatefulAd creative);
    void onItemDisappear(StatefulAd creative);
}
