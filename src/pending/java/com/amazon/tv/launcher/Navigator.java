package com.amazon.tv.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;
import com.amazon.tv.util.BoundedPool;
import com.amazon.tv.util.ISingleTaskScheduler;
import com.amazon.tv.util.Releasable;
import com.amazon.tv.util.SemiBackgroundSingleTaskScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Utility class aids in communicating with the nav service.
 */
public class Navigator {

    public static final String NAV_PERMISSION = "com.amazon.device.permission.NAVIGATOR";
    public static final String LAUNCHER_PERMISSION = "com.amazon.device.permission.LAUNCHER_MENU";

    public static final String NAVIGATOR_PERMISSION = "com.amazon.device.permission.NAVIGATOR";
    public static final String LAUNCHER_MENU_PERMISSION = "com.amazon.device.permission.LAUNCHER_MENU";

    public static final String NAV_PERMISSION_DONT_HIDE = "com.amazon.tv.permission.NAVIGATOR_DONT_HIDE";

    public static final String NAVIGATOR_ACTION = "com.amazon.tv.navigator.ACTION";
    public static final String NAVIGATOR_LAUNCHER_PKG = "com.amazon.tv.launcher";

    public static final String LAUNCHER_ACTION = Intent.ACTION_VIEW;
    public static final String LAUNCHER_ACTION_RESET = "com.amazon.device.navigator.action.LAUNCHER_MENU_RESET";
    public static final String LAUNCHER_CATEGORY_DEFAULT = "com.amazon.device.intent.category.LAUNCHER_MENU";
    public static final String LAUNCHER_CATEGORY_DEBUG = "com.amazon.device.intent.category.LAUNCHER_MENU_DEBUG";
    @Deprecated
    public static final String LAUNCHER_CATEGORY_PARENTAL_CONTROLLED =
            "com.amazon.device.intent.category.LAUNCHER_MENU_PARENTAL_CONTROLLED";
    public static final String LAUNCHER_EXTRA_EXCEPTION = "com.amazon.device.navigator.extras.LAUNCHER_RESET_EXCEPTION";

    public static final String LAUNCHER_EXTRA_SCROLL_DIRECTION =
            "com.amazon.device.navigator.extras.LAUNCHER_SCROLL_DIRECTION";

    public static final String NAVIGATOR_EXTRA_ACTION = "com.amazon.device.navigator.extras.NAVIGATOR_ACTION";
    public static final String NAVIGATOR_EXTRA_MENU = "com.amazon.device.navigator.extras.NAVIGATOR_MENU";
    public static final String NAVIGATOR_EXTRA_MENU_LABEL = "com.amazon.device.navigator.extras.NAVIGATOR_MENU_LABEL";
    public static final String NAVIGATOR_EXTRA_STATE = "com.amazon.device.navigator.extras.NAVIGATOR_STATE";
    public static final String NAVIGATOR_EXTRA_OPTION = "com.amazon.device.navigator.extras.NAVIGATOR_OPTION";
    public static final String DEVICE_SUPPORTS_VOICE = "com.amazon.device.navigator.extras.DEVICE_SUPPORTS_VOICE";

    /**
     * Used with NAVIGATOR_LAUNCHER_PKG in createBaseIntent() so every request names one exact
     * service.
     */
    private static final String TV_LAUNCHER_CLASS = "com.amazon.tv.launcher.ui.service.LeftNavOverlayService";

    // NetworkMonitor Actions

    @Deprecated
    public static final String INTERNET_DOWN = "com.amazon.tv.networkmonitor.INTERNET_DOWN";

    @Deprecated
    public static final String INTERNET_UP = "com.amazon.tv.networkmonitor.INTERNET_UP";

    @Deprecated
    public static final String PERMISSION_TO_SEND_INTERNET_CHANGE_BROADCAST = "amazon.permission.IS_NETWORK_MONITOR";

    private static final String TAG = "Navigator";

    // reset task
    private final static ISingleTaskScheduler sResetScheduler;
    static {
        // The Handler is bound to the main looper explicitly, so this class can be first loaded on
        // a thread with no Looper.
        sResetScheduler = new SemiBackgroundSingleTaskScheduler(
                new Handler(Looper.getMainLooper()),
                AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED, true));
    }

    /**
     * create() supplies a fresh ResetTask whenever the pool has none to hand out.
     */
    private static final BoundedPool<ResetTask> sResetTaskPool = new BoundedPool<ResetTask>(1, 2) {
        @Override protected ResetTask create() { return new ResetTask(); }
    };

    /**
     * Actions recognized by Navigator service
     */
    public enum NavigatorAction {
        /**
         * Actions are sent as their toString() names, so renaming a constant changes what the
         * service receives. Reordering constants changes the ints accepted by valueOf(int).
         */
        HIDE, RESTORE, EXPAND, REFRESH, GOTO_MENU, ENTER_SEARCH, CLEAR_FOCUS,
        /**
         * Sync navigator and launcher states.
         * Extras: NAVIGATOR_EXTRA_STATE(MenuState), NAVIGATOR_EXTRA_MENU(String)
         */
        SYNC,
        /**
         * Restart navigator instance.
         * Extras: NAVIGATOR_EXTRA_OPTION(NavigatorOption)
         */
        RESTART,
        /**
         * Notification from the launcher to navigator that it is still alive.
         */
        KEEP_ALIVE;

        /**
         * With 10 constants, ordinals 0 to 9 are valid; 10 or a negative value is logged and
         * throws.
         */
        public static NavigatorAction valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                Log.e(TAG, "NavigatorAction.valueOf: unrecognized message: " + ordinal);
                throw new IllegalArgumentException();
            }
            return values()[ordinal];
        }
    }

    /**
     * Navigator options, used for NavigatorActions with intents
     */
    public enum NavigatorOption {
        /**
         * Sent by name in restart().
         */
        RESTART_WITH_STATE, // Navigator should restart keeping the state(menu and its state)
        RESTART_TAKING_CONTROL // Navigator should restart taking control
    }

    /**
     * Possible scroll directions used in extras
     * updating apps about scroll direction changes
     */
    public enum ScrollDirection {
        NOT_SCROLLING, // navbar is not scrolling
        SCROLLING_UP, // navbar is scrolling up
        SCROLLING_DOWN; // navbar is scrolling down

        /**
         * Only 0 to 2 are valid; anything else throws.
         */
        public static ScrollDirection valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                Log.e(TAG, "ScrollDirection.valueOf: unrecognized ordinal: " + ordinal);
                throw new IllegalArgumentException();
            }
            return values()[ordinal];
        }
    }

    /**
     * Asks the left navigation bar to hide itself.
     *
     * @param context The context used to start the service.
     */
    public static void hide(Context context) {
        Log.i(TAG, "hide");
        // Each request is a new explicit intent carrying the action name in
        // NAVIGATOR_EXTRA_ACTION. The other senders below follow the same pattern.
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.HIDE.toString());
        context.startService(intent);
    }

    /**
     * Asks the left navigation bar to restore itself.
     *
     * @param context The context used to start the service.
     */
    public static void restore(Context context) {
        Log.i(TAG, "restore");
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.RESTORE.toString());
        context.startService(intent);
    }

    /**
     * Asks the navigator to expand the menu.
     * @param context The context used to start the service.
     */
    public static void expand(Context context) {
        Log.i(TAG, "expand");
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.EXPAND.toString());
        context.startService(intent);
    }

    /**
     * Refresh the menu.
     * @param context The context used to start the service.
     */
    public static void refresh(Context context) {
        Log.i(TAG, "refresh");
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.REFRESH.toString());
        context.startService(intent);
    }

    /**
     * Goto a menu in the left navigation.
     * @param context The context used to start the service.
     * @param menuFragmentId The page id of the menu.
     */
    public static void gotoMenu(Context context, String menuFragmentId) {
        Log.i(TAG, "gotoMenu: " + menuFragmentId);
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.GOTO_MENU.toString());
        // The id is passed through unchecked and may be null.
        intent.putExtra(NAVIGATOR_EXTRA_MENU, menuFragmentId);
        context.startService(intent);
    }

    /**
     * Enter search.
     * @param context The context used to start the service.
     */
    @Deprecated
    public static void enterSearch(Context context) {
        Log.i(TAG, "Enter Search");
        Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.ENTER_SEARCH.toString());
        context.startService(intent);
    }

    /**
     * Sync the navigator with the given menu and state.
     * @param context The context used to start the service.
     */
    public static void sync(Context context, String fragmentId, MenuState state) {
        Log.i(TAG, "sync: " + fragmentId + " " + state);
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.SYNC.toString());
        intent.putExtra(NAVIGATOR_EXTRA_MENU, fragmentId);
        // A null state throws NullPointerException here, after the log line, so the service is
        // never started.
        intent.putExtra(NAVIGATOR_EXTRA_STATE, state.toString());
        context.startService(intent);
    }

    /**
     * Clear focus from the navigator bar
     * @param context The context used to start the service.
     */
    public static void clearFocus(Context context) {
        Log.i(TAG, "clearFocus");
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.CLEAR_FOCUS.toString());
        context.startService(intent);
    }

    /**
     * Broadcasts a reset to the launcher menus.
     *
     * @param context The context to send the broadcast to.
     * @param exceptFor - menu which must not reset
     */
    public static void resetMenus(Context context, String exceptFor) {
        Log.i(TAG, "resetMenus");
        // The reset runs asynchronously and this returns before the broadcast is sent. The task
        // returns itself to the pool after running, so callers must not keep or reschedule it.
        ResetTask resetTask = sResetTaskPool.acquire();
        resetTask.setResetParams(context, exceptFor);
        sResetScheduler.schedule(resetTask, 0, TimeUnit.MILLISECONDS);
    }

    public static void restart(final Context context) {
        // By default the restarted navigator takes control.
        restart(context, true);
    }

    /**
     * Restarts the Navigator Instance keeping the state or taking control
     */
    public static void restart(final Context context, final boolean shouldTakeControl) {
        Log.i(TAG, "restart");
        final Intent intent = createBaseIntent();
        intent.putExtra(NAVIGATOR_EXTRA_ACTION, NavigatorAction.RESTART.toString());
        // true sends RESTART_TAKING_CONTROL; false sends RESTART_WITH_STATE.
        intent.putExtra(
                NAVIGATOR_EXTRA_OPTION,
                shouldTakeControl
                        ? NavigatorOption.RESTART_TAKING_CONTROL.toString()
                        : NavigatorOption.RESTART_WITH_STATE.toString());
        context.startService(intent);
    }

    /**
     * Create the base intent, always specifying the full component name
     * of the navigator service.
     */
    private static Intent createBaseIntent() {
        final Intent intent = new Intent(NAVIGATOR_ACTION);
        intent.setComponent(new ComponentName(NAVIGATOR_LAUNCHER_PKG, TV_LAUNCHER_CLASS));
        return intent;
    }

    private static final class ResetTask implements Runnable, Releasable {

        /**
         * One intent per task instance, reused on every run; the exception extra is overwritten
         * each time, including with null.
         */
        private final Intent RESET_EXCEPT_INTENT;

        private String mExceptFor = null;

        private Context mContext = null;

        private ResetTask() {
            RESET_EXCEPT_INTENT = new Intent(LAUNCHER_ACTION_RESET);
        }

        @Override
        public void run() {
            // A null context means the parameters were cleared or never set, so no broadcast is
            // sent, but the task still goes back to the pool.
            if (mContext != null) {
                RESET_EXCEPT_INTENT.putExtra(LAUNCHER_EXTRA_EXCEPTION, mExceptFor);
                mContext.sendBroadcast(RESET_EXCEPT_INTENT);
            }
            // After this line another caller may reacquire the task, so run() must not touch its
            // fields after releasing it.
            sResetTaskPool.release(this);
        }

        @Override
        public void release() {
            // Clears both fields so an idle task holds no Context; run() sends nothing until new
            // parameters are set.
            setResetParams(null, null);
        }

        public void setResetParams(final Context context, final String exceptFor) {
            mExceptFor = exceptFor;
            // Keeps the application context rather than the caller's, so a pooled task does not
            // keep an Activity alive.
            mContext = context == null ? null : context.getApplicationContext();
        }
    }

}
