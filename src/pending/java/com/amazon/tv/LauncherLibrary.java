/*
 * Sets up and tears down shared launcher services for the process through static state. init
 * stores the context once, starts the serial executor, settings and device info, then runs the
 * optional steps the init policy selects, including registering a memory-trim listener. shutdown
 * unregisters that listener and shuts the settings down. The listener frees cached cover and
 * decoration images when the reported trim level calls for it.
 */
package com.amazon.tv;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.amazon.tv.carousel.decorations.BannerDecoration;
import com.amazon.tv.carousel.decorations.WatchProgressDecoration;
import com.amazon.tv.carousel.view.DecoratedCoverView;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.sics.AppBackgroundManager;
import com.amazon.tv.util.AnimValuesUI;
import com.amazon.tv.util.TextDelimiter;

public class LauncherLibrary {
    private static final String TAG;
    private static Context sContext;
    private static Callbacks sCallbacks;

    /**
     * Uses a policy built with the builder's default settings.
     */
    public static void init(final Context context) {
        init(context, new LauncherLibraryInitPolicy.Builder().build());
    }

    public static void init(final Context context, final LauncherLibraryInitPolicy initPolicy) {
        // Only the first call takes effect, and later calls keep the first context and policy.
        // shutdown does not clear sContext, so a call after shutdown is refused too.
        if (LauncherLibrary.sContext != null) {
            Log.e(LauncherLibrary.TAG, "LauncherLibrary already initialized. Don't call LauncherLibrary.init() multiple times.");
            return;
        }
        LauncherLibrary.sContext = context;
        AsyncTaskManager.initSerialExecutor();
        LauncherLibrarySettings.getInstance().init(context);
        DeviceInfo.getInstance().init(context, initPolicy.mWatchForUltraHDChanges);
        if (initPolicy.mInitAnimValues) {
            AnimValuesUI.init(context);
        }
        if (initPolicy.mInitTextDelimiter) {
            TextDelimiter.init(context);
        }
        if (initPolicy.mEnableTrim) {
            context.registerComponentCallbacks(LauncherLibrary.sCallbacks);
        }
        if (initPolicy.mLoadWindowBackground) {
            AppBackgroundManager.registerResourceImages(context.getApplicationContext());
        }
    }

    public static void shutdown() {
        // Requires a prior init, since sContext is used without a null check. Unregistering
        // happens whether or not the policy registered the callbacks.
        LauncherLibrary.sContext.unregisterComponentCallbacks(LauncherLibrary.sCallbacks);
        LauncherLibrarySettings.getInstance().shutdown();
    }

    static {
        // Runs at class load, so init registers and shutdown unregisters the same Callbacks
        // instance.
        TAG = LauncherLibrary.class.getSimpleName();
        LauncherLibrary.sCallbacks = new Callbacks();
    }

    private static class Callbacks implements ComponentCallbacks2
    {
        public void onConfigurationChanged(final Configuration newConfig) {
        }

        public void onLowMemory() {
        }

        public void onTrimMemory(int level) {
            Log.i(LauncherLibrary.TAG, "Received trim memory warning. Level " + level);
            boolean trim;
            // Levels 15 and 80 always trim, 40 and 60 trim only when DeviceInfo reports low
            // memory, and 5, 10 and 20 never trim. For example, level 60 on a low-memory device
            // sets trim to true.
            switch (level) {
                case 5:
                case 10:
                    trim = false;
                    break;
                case 15:
                    trim = true;
                    break;
                case 20:
                    trim = false;
                    break;
                case 40:
                case 60:
                    trim = DeviceInfo.getInstance().isLowMemory();
                    break;
                case 80:
                    trim = true;
                    break;
                default:
                    Log.e(LauncherLibrary.TAG, "Unknown trim level: " + level + ", doing nothing)");
                    trim = false;
                    break;
            }
            // Drops preloaded covers and the cached bitmaps and drawables of the banner and watch
            // progress decorations.
            if (trim) {
                DecoratedCoverView.trimPreload();
                BannerDecoration.freeBitmapsAndDrawables();
                WatchProgressDecoration.freeBitmapsAndDrawables();
            }
        }
    }
}
