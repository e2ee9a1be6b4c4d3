package com.amazon.tv.launcher;

import android.animation.TimeInterpolator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.activity.ActivityBase;
import com.amazon.tv.sics.ImageManager;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.DefaultInterpolator;
import com.amazon.tv.util.FreeTimeUtil;
import com.amazon.tv.util.Utils;

import java.lang.reflect.Method;

/**
 *
 * The base activity used for the launcher screens.
 *
 * Subclasses will override LauncherMenuActivity to display specific screen content, detail any
 * navigator menu fragments and respond to navigator menu state changes.
 *
 *
 */
public abstract class LauncherMenuActivity extends ActivityBase {
    protected final String TAG;
    private static final String TAG_BASE = "LauncherMenuActivity";

    private static final String SAVE_MENU_STATE = LauncherMenuActivity.class.getSimpleName() + "_MENU_STATE";
    private static final String SAVE_FRAGMENT_STATE = LauncherMenuActivity.class.getSimpleName() + "FRAGMENT_STATE";

    private static final TimeInterpolator INTERPOLATOR = new DefaultInterpolator();

    // Intent extra holding the launcher animation duration
    public static final String LAUNCHER_ANIMATION_DURATION = "com.amazon.device.launcher.ANIMATION_DURATION";

    // Broadcast action for launcher animation events
    public static final String LAUNCHER_ANIMATION_EVENT = "com.amazon.device.launcher.ANIMATION_EVENT";
    // Type of animation event
    public static final String LAUNCHER_ANIMATION_TYPE = "com.amazon.device.launcher.ANIMATION_TYPE";
    // Type: enter/exit animations
    public static final String LAUNCHER_ANIMATION_TYPE_ENTER_EXIT = "com.amazon.device.launcher.ANIMATION_TYPE_ENTER_EXIT";
    // Type: hide animation for the launcher content
    public static final String LAUNCHER_ANIMATION_TYPE_HIDE = "com.amazon.device.launcher.ANIMATION_TYPE_HIDE";
    // Launcher Animation Direction
    public static final String LAUNCHER_ANIMATION_DIRECTION = "com.amazon.device.launcher.ANIMATION_DIRECTION";
    public static final String LAUNCHER_ANIMATION_IN = "com.amazon.device.launcher.ANIMATION_IN";
    public static final String LAUNCHER_ANIMATION_OUT = "com.amazon.device.launcher.ANIMATION_OUT";
    // Launcher Animation Sent State
    public static final String LAUNCHER_ANIMATION_STATE = "com.amazon.device.launcher.ANIMATION_STATE";
    public static final String LAUNCHER_ANIMATION_START = "com.amazon.device.launcher.ANIMATION_START";
    public static final String LAUNCHER_ANIMATION_END = "com.amazon.device.launcher.ANIMATION_END";

    // The amount of translation Y start position for the main content
    // For down navigation, the launcher content moves up
    // For up navigation, the launcher content moves down
    private static final float SHOW_ANIM_OFFSET = 40.0f;
    // The amount of scale for the initial state for the launcher content view when the activity is hidden
    private static final float HIDE_ANIM_SCALE = 0.97f;

    /**
     * The map is keyed by fragment id. The current fragment may not be in it until
     * onRestoreInstanceState registers it.
     */
    private final ArrayMap<String, LauncherMenuFragment> mFragments = new ArrayMap<String, LauncherMenuFragment>();
    // The current navBarState (hidden, visible, etc.)
    private MenuState mMenuState = MenuState.EXPANDED;

    private boolean mIsActive = false;

    // Support for scrolling identification
    protected Navigator.ScrollDirection mGlobalMenuScrollState = Navigator.ScrollDirection.NOT_SCROLLING;

    private LauncherMenuFragment mCurrentFragment;
    /**
     * This is true only while switchFragment executes its transaction.
     */
    private boolean mFragmentTransactionActive = false;
    private Handler mHandler;

    // Last path leading to onResume
    private ResumePath mResumePath = ResumePath.UNKNOWN;

    private ResetReceiver mResetReceiver = null;
    private AnimationReceiver mAnimationReceiver = null;

    /**
     * Set by an OUT/START broadcast; onKeyDown swallows presses while it is set.
     */
    private boolean mIsAnimatingOut = false;

    enum ResumePath {
        UNKNOWN, ON_CREATE, ON_CREATE_REHYDRATE, ON_NEW_INTENT,
        CREATE_ON_NEW_INTENT, REHYDRATE_ON_NEW_INTENT, CLIENT
    }

    // Duration of the show animation for the activity
    // (defaults to -1, set by onNewIntent if Intent extra is passed)
    private int mShowAnimDuration = -1;

    /**
     * Base class for the LauncherMenuActivity. Initializes the TAG value.
     */
    protected LauncherMenuActivity() {
        String simpleName = this.getClass().getSimpleName();
        // Android rejects log tags longer than 23 characters in isLoggable on older releases, so
        // the subclass name is cut to its first 23. A 30-character class name keeps only its first
        // 23 characters; a 12-character one is kept whole.
        TAG = (simpleName.length() > 23) ? simpleName.substring(0, 23) : simpleName;
    }

    /**
     * Populates all fragments (may include main as well as stashes). It is call by onCreate() though implementers
     * don't necessarily need to populate all fragments when onCreate() is called. It is only optional and so the
     * fragments can be lazy loaded as well
     */
    protected abstract void onPopulateFragments();

    /**
     * Gets the id for the menu in the menu item list the activity is associated with
     */
    protected abstract String getMenuId();

    /**
     * Gets the label for associated with the menu item list the activity is associated with
     */
    public abstract String getMenuLabel();

    /**
     * Resets the fragments to their default state.
     */
    protected final void resetFragments() {
        final int fragmentCount = mFragments.size();

        // The count is read once, so onFragmentReset must not add or remove map entries.
        for (int fragmentCtr = 0; fragmentCtr < fragmentCount; fragmentCtr++) {
            LauncherMenuFragment fragment = mFragments.valueAt(fragmentCtr);

            fragment.onFragmentReset();
        }
    }

    /**
     * Gets the view id of the container that will hold the launcher menu fragments
     */
    protected int getContainerViewId() {
        return R.id.fragment_container;
    }

    // Handles freetime case
    protected void handleFreeTime() {
        Log.e(TAG, "onCreate: can't run this activity in FreeTime mode");
        finish();
        // kill the whole app
        System.exit(0);
    }

    // Gets the ImageManager used by the activity
    public abstract ImageManager getImageManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, ((savedInstanceState == null) ? "onCreate" : "onCreate savedInstance"));
            }

            super.onCreate(savedInstanceState);

            // set-up the app content
            setContentView(R.layout.activity_main_screen);

            // Allow views to draw while window animations are running
            enableViewAnimationsDuringResume(getWindow().getDecorView());

            // Freetime or (rebooted into freetime), then kill the process
            if (FreeTimeUtil.getInstance(getApplicationContext()).isInFreeTime() ||
                    FreeTimeUtil.getInstance(getApplicationContext()).isFreeTimeRebooted()) {
                handleFreeTime();
                // Returning skips fragment setup, but onPostCreate still runs afterwards.
                return;
            } else if (Utils.isUserBuild() && getIntent().hasCategory("com.amazon.device.intent.category.LAUNCHER_MENU_DEBUG")) {
                // Exit if this intent is only meant for debug builds and we are on a user build.
                Log.e(TAG, "onCreate: this menu is unavailable on user build");
                finish();
                return;
            }

            // Otherwise, update the intent and menu item list now...
            mGlobalMenuScrollState = getScrollDirFromIntent(getIntent());
            if (savedInstanceState == null) {
                mResumePath = ResumePath.ON_CREATE;
                onPopulateFragments();

                // Either 1. Grab the normal left-nav fragment. Display error if it is null
                mCurrentFragment = findFragment(getMenuId());
                // Without its own menu fragment the activity has nothing to show and closes.
                if (mCurrentFragment == null) {
                    Log.e(TAG, "onCreate: missing fragment " + getMenuId() + ".  Did you implement onPopulateFragments?");
                    finish();
                    return;
                }
                // The menu id is used as the tag so addFragment can later find this fragment with
                // findFragmentByTag. switchFragment is bypassed, so no transaction guard applies
                // here.
                getFragmentManager().beginTransaction()
                        .replace(getContainerViewId(), mCurrentFragment, getMenuId())
                        .commit();
            } else {
                // Or 2. Grab the existing fragment
                mResumePath = ResumePath.ON_CREATE_REHYDRATE;
                // This yields null when onSaveInstanceState stored no fragment;
                // onRestoreInstanceState then rebuilds it from the map.
                mCurrentFragment = (LauncherMenuFragment) getFragmentManager().getFragment(savedInstanceState, SAVE_FRAGMENT_STATE);
            }
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        try {
            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, ((savedInstanceState == null) ? "onPostCreate" : "onPostCreate savedInstance"));
            }
            super.onPostCreate(savedInstanceState);

            if (savedInstanceState == null) {
                // A first launch hands its own intent to onNewIntent, so the launch and later
                // intents share one path. If that intent carries menu or state extras, ON_CREATE
                // becomes CREATE_ON_NEW_INTENT and onResume skips its sync. Rehydrated instances
                // skip this call.
                onNewIntent(getIntent());
            }
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (Utils.isSafeLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "Received trim memory warning. Level " + level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (Utils.isSafeLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "Received low memory warning ");
        }
    }

    @Override
    protected void onResume() {
        try {
            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onResume");
            }
            super.onResume();

            if (mGlobalMenuScrollState != Navigator.ScrollDirection.NOT_SCROLLING) {
                startShowAnim(mGlobalMenuScrollState);
            } else {
                // Not scrolling, show the content without animation
                resetAnimParams(true);
            }
            // Reset the scrolling state
            mGlobalMenuScrollState = Navigator.ScrollDirection.NOT_SCROLLING;

            // Sync the navigator unless the resume came through onNewIntent or the client skipped it
            if (mResumePath == ResumePath.UNKNOWN || mResumePath == ResumePath.ON_CREATE || mResumePath == ResumePath.ON_CREATE_REHYDRATE) {
                Log.i(TAG, "onResume: ResumePath " + mResumePath + " requires sync");
                Navigator.sync(this, getMenuId(), getNavBarState());
            }

            // Register animation receiver
            if (mAnimationReceiver == null) {
                mAnimationReceiver = new AnimationReceiver();
                registerReceiver(mAnimationReceiver, new IntentFilter(LAUNCHER_ANIMATION_EVENT));
            }

            mResumePath = ResumePath.UNKNOWN;
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    @Override
    protected void onPause() {
        try {
            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onPause");
            }
            // Unregister the animation receiver
            if (mAnimationReceiver != null) {
                unregisterReceiver(mAnimationReceiver);
                mAnimationReceiver = null;
            }
            super.onPause();
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back key is handled in onKeyDown
        Log.w(TAG_BASE, "onBackPressed: should have been trapped in onKeyDown");
    }

    @Override
    public void onStop() {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onStop");
        }
        super.onStop();
        mIsActive = false;
        mResumePath = ResumePath.UNKNOWN;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onStart");
        }
        mIsActive = true;
    }

    /**
     * Tells whether the current activity is still running and active
     *
     * @return true if the activity is started and not finishing, false otherwise
     */
    protected boolean isActive() {
        // An activity stays inactive from onStop until the next onStart, and also once it is
        // finishing.
        return mIsActive && !this.isFinishing();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onNewIntent");
            }
            super.onNewIntent(intent);

            // getIntent() reflects the latest intent even when the early returns below skip
            // handling it.
            setIntent(intent);
            // Intents other than ACTION_VIEW only replace the stored intent.
            if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
                return;
            }

            // Get menu and state extras
            String menu = intent.getStringExtra("com.amazon.device.navigator.extras.NAVIGATOR_MENU");
            String navBarState = intent.getStringExtra("com.amazon.device.navigator.extras.NAVIGATOR_STATE");

            // Nothing to do without menu and navbar state extras
            if (menu == null && navBarState == null) {
                return;
            }

            // Grab the scrolling dir from the intent
            mGlobalMenuScrollState = getScrollDirFromIntent(intent);
            // The switch runs before the state comparison, so getFragment() below refers to the
            // fragment of the menu named in this intent.
            switchFragment(menu);

            MenuState oldState = mMenuState;
            // navBarState must name a MenuState constant. If only the menu extra is sent,
            // valueOf(null) throws and the outer catch takes it. The state change, the duration
            // and the resume-path update below are then skipped.
            mMenuState = MenuState.valueOf(navBarState);
            // Returning to EXPANDED resets every fragment. Leaving EXPANDED arms a one-shot reset
            // listener that is registered at most once.
            if (oldState != MenuState.EXPANDED && mMenuState == MenuState.EXPANDED) {
                // Coming back to expanded state, reset fragments
                resetFragments();
            } else if (oldState == MenuState.EXPANDED && mMenuState != MenuState.EXPANDED) {
                // Leaving the expanded state, the fragment is entered from the left nav
                getFragment().onFragmentEnteredFromLeftNav();

                if (mResetReceiver == null) {
                    mResetReceiver = new ResetReceiver();
                    registerReceiver(mResetReceiver, new IntentFilter("com.amazon.device.navigator.action.LAUNCHER_MENU_RESET"));
                }
            }

            // See if any animation duration extras were sent
            mShowAnimDuration = intent.getIntExtra(LAUNCHER_ANIMATION_DURATION, -1);

            // This records that an intent was handled before the next onResume. onResume syncs the
            // Navigator only for UNKNOWN, ON_CREATE and ON_CREATE_REHYDRATE, so the
            // *_ON_NEW_INTENT values suppress that sync. CLIENT, set by skipSync, is left as it
            // is. onResume and onStop both put the path back to UNKNOWN.
            switch (mResumePath) {
                case UNKNOWN:
                    mResumePath = ResumePath.ON_NEW_INTENT;
                    break;
                case ON_CREATE:
                    mResumePath = ResumePath.CREATE_ON_NEW_INTENT;
                    break;
                case ON_CREATE_REHYDRATE:
                    mResumePath = ResumePath.REHYDRATE_ON_NEW_INTENT;
                    break;
                case CLIENT:
                    // Don't modify the client
                    break;
                default:
                    Log.e(TAG, "onNewIntent: unexpected ResumePath " + mResumePath);
                    break;
            }
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /**
     * Option to skip handling after super calls to onNewIntent or
     * onResume. Used for major activity transitions.
     */
    protected void skipSync() {
        // onResume then skips its Navigator sync, and onNewIntent leaves the path as CLIENT.
        mResumePath = ResumePath.CLIENT;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Call through to super class implementation
            super.onRestoreInstanceState(savedInstanceState);

            mMenuState = MenuState.valueOf(savedInstanceState.getString(SAVE_MENU_STATE, null));

            // This is absent when onSaveInstanceState found no current fragment.
            String menuId = savedInstanceState.getString("com.amazon.device.navigator.extras.NAVIGATOR_MENU");

            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onRestoreInstanceState: " + menuId + " " + mMenuState);
            }

            // fall back to the default menu if none was saved
            if (TextUtils.isEmpty(menuId)) {
                Log.e(TAG, "onRestoreInstanceState: missing menu");
                menuId = getMenuId();
            }

            // onCreate populates fragments only on a fresh start, so a restored activity fills the
            // map here.
            onPopulateFragments();

            // the fragments may only get created when needed, so use the map instead
            if (mCurrentFragment == null) {
                Log.w(TAG, "onRestoreInstanceState: fragment not found " + menuId);
                switchFragment(menuId);
                // The default menu is tried only when it differs from the one that just failed.
                if (mCurrentFragment == null && !menuId.equals(getMenuId())) {
                    switchFragment(getMenuId());
                }

                // should we recover? or just die
                if (mCurrentFragment == null) {
                    Log.e(TAG, "onRestoreInstanceState: unable to recover from fragment being missing");
                    finish();
                    return;
                }
            }

            // addFragment stores the instance the FragmentManager already holds under this tag. It
            // may replace the entry onPopulateFragments just made. switchFragment returns at once
            // when that instance is already current.
            if (mCurrentFragment != null && menuId.equals(mCurrentFragment.getFragmentId())) {
                // register the restored fragment and show it
                addFragment(menuId, mCurrentFragment);
                switchFragment(menuId);
            }
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onSaveInstanceState");
            }
            super.onSaveInstanceState(savedInstanceState);

            // The menu state is written before the null check below, so onRestoreInstanceState can
            // always read it back.
            savedInstanceState.putString(SAVE_MENU_STATE, mMenuState.toString());

            // pass out the fragment id so we can put it back up when restoring
            if (mCurrentFragment == null) {
                Log.e(TAG, "onSaveInstanceState: no active fragment");
                return;
            }
            // Save the active fragment id
            savedInstanceState.putString("com.amazon.device.navigator.extras.NAVIGATOR_MENU", mCurrentFragment.getFragmentId());

            // Save the fragment
            getFragmentManager().putFragment(savedInstanceState, SAVE_FRAGMENT_STATE, mCurrentFragment);
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onDestroy");
        }

        // The reset receiver is not tied to pause. It lives from leaving EXPANDED until a reset
        // broadcast or destroy.
        if (mResetReceiver != null) {
            unregisterReceiver(mResetReceiver);
            mResetReceiver = null;
        }
    }

    /**
     * Gets the menu state of the left navigation bar
     *
     * @return the menu state
     */
    public MenuState getNavBarState() {
        return mMenuState;
    }

    /**
     * Navigates to a specific menu.
     *
     * @param menuId the menu identifier
     */
    protected void gotoMenu(String menuId) {
        Navigator.gotoMenu(this, menuId);
        // assume we are expanded
        mMenuState = MenuState.EXPANDED;
    }

    /**
     * Updates the activity as the menu state changes
     *
     * @param state the menu state
     */
    public void changeMenuState(MenuState state) {
        // 1. Ignore changes for bad requests
        if (mMenuState == state) {
            return;
        }

        // 2. Act on the menu state
        switch (state) {
            // hide is called even when the stored state is kept below. Coming from
            // HIDDEN_WAS_MINIMIZED, the state is left unchanged so a later restore still returns
            // to minimized. Coming from MINIMIZED, the Navigator is synced and the state stored
            // early.
            case HIDDEN_WAS_EXPANDED:
                Navigator.hide(this);
                switch (mMenuState) {
                    case HIDDEN_WAS_MINIMIZED:
                        Log.w(TAG, "changeMenuState: changing hidden state affects restore");
                        return;
                    case MINIMIZED:
                        Navigator.sync(this, getMenuId(), state);
                        mMenuState = state;
                        return;
                }
                break;
            case EXPANDED:
                Navigator.expand(this);
                break;
            case HIDDEN_WAS_MINIMIZED:
                // Coming from HIDDEN_WAS_EXPANDED, this returns without calling hide, keeping the
                // state a restore relies on. Coming from EXPANDED, it only warns and still hides.
                switch (mMenuState) {
                    case HIDDEN_WAS_EXPANDED:
                        Log.w(TAG, "changeMenuState: changing hidden state affects restore");
                        return;
                    case EXPANDED:
                        Log.w(TAG, "changeMenuState: expecting " + MenuState.HIDDEN_WAS_EXPANDED);
                        break;
                }
                Navigator.hide(this);
                break;
            case MINIMIZED:
                // restore is called from any prior state; a source other than HIDDEN_WAS_MINIMIZED
                // only adds a warning.
                if (mMenuState != MenuState.HIDDEN_WAS_MINIMIZED) {
                    Log.w(TAG, "changeMenuState: unexpected transition " + mMenuState + " to " + state);
                }
                Navigator.restore(this);
                break;
        }

        // 3. Store the new state
        mMenuState = state;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Disregard any key event while the navbar is expanded (activity does not have focus)
        try {
            // While the nav bar is expanded, every key event is consumed here and never reaches
            // the fragment. The Navigator is resynced once per new press, not on repeats.
            if (getNavBarState() == MenuState.EXPANDED) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.w(TAG, "dispatchKeyEvent while not in focus: " + event);
                    // Sync navigator with the current menu on the first key down
                    if (event.getRepeatCount() == 0) {
                        Navigator.sync(this, getMenuId(), getNavBarState());
                    }
                }
                return true;
            }
            return getFragment().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Disregard any key event while the navbar is expanded (activity does not have focus)
            if (getNavBarState() == MenuState.EXPANDED) {
                Log.e(TAG, "onKeyDown: while not in focus");
                // Sync navigator to the active menu if menu and navigator states are out of sync
                if (event.getRepeatCount() == 0) {
                    Navigator.sync(this, getMenuId(), getNavBarState());
                }
                return true;
            }

            // Prevent from doing anything if the menu is still animating-out
            if (mIsAnimatingOut) {
                // Do nothing at most once
                if (event.getRepeatCount() == 0) {
                    Log.w(TAG, "onKeyDown: ignoring mIsAnimatingOut key at most once");
                    mIsAnimatingOut = false;
                }
                return true;
            }

            // Otherwise, if this is not consumed by the current fragment, then check
            // left, back and escape keys to return to the expanded left nav
            boolean handled = getFragment().handleKeyDown(keyCode, event);
            
            // Only the first key-down returns to the expanded nav, so holding left, back or escape
            // does not trigger it again. The fragment is told it is leaving before the state
            // changes.
            if (!handled 
                    && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT 
                            || keyCode == KeyEvent.KEYCODE_BACK 
                            || keyCode == KeyEvent.KEYCODE_ESCAPE) 
                    && event.getRepeatCount() == 0) {
                getFragment().onFragmentLeave();
                changeMenuState(MenuState.EXPANDED);
                return true;
            }
            return handled || super.onKeyDown(keyCode, event);
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            return getFragment().handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
            return true;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        try {
            boolean handled = getFragment().handleLongPress(keyCode, event);
            if (!handled && super.onKeyLongPress(keyCode, event)) {
                handled = true;
            }
            return handled;
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
            return true;
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return getFragment().handleGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    /**
     * Gets the main handler to do post updates
     *
     * @return the handler
     */
    public final Handler getMainHandler() {
        // This is created on first use and always bound to the main looper, whichever thread asks.
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        return mHandler;
    }

    /**
     * Gets the current fragment for the activity.
     *
     * @return the current fragment
     */
    public LauncherMenuFragment getFragment() {
        return mCurrentFragment;
    }

    /**
     * Finds the menu fragment in the map. This will never create it, it just
     * returns null if the fragment does not exist or has never been created.
     *
     * @param fragmentId the fragment id to create the fragment
     * @return the fragment found in the pool for the specified id
     */
    public final LauncherMenuFragment findFragment(String fragmentId) {
        return mFragments.get(fragmentId);
    }

    /**
     * Adds the menu fragment to the map. If a fragment with this id is already in the fragment manager,
     * that fragment is stored instead.
     *
     * @param fragmentId the fragment id
     * @param fragment   the fragment for the specified id
     */
    public final void addFragment(String fragmentId, LauncherMenuFragment fragment) {
        // Look up the fragment in the fragment manager
        LauncherMenuFragment oldFragment = (LauncherMenuFragment) getFragmentManager()
                .findFragmentByTag(fragmentId);

        // A fragment already tagged with this id wins over the passed one. It is removed when
        // there is no current fragment, hidden when it is not the current one, and then stored.
        if (oldFragment != null) {
            if (mCurrentFragment == null) {
                // no current fragment, remove the leftover fragment
                Log.w(TAG, "addFragment: removing fragment " + fragmentId + " from FragmentManager");
                removeFragment(oldFragment);
            } else if (oldFragment != mCurrentFragment) {
                if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "addFragment: fragment " + fragmentId + " already in FragmentManager");
                }
                // hide the fragment, it is not the current one
                getFragmentManager().beginTransaction()
                        .hide(oldFragment)
                        .commit();
            }
            mFragments.put(fragmentId, oldFragment);
        } else {
            mFragments.put(fragmentId, fragment);
        }
    }

    /**
     * Switches fragments in the current context being presented to the user as the primary fragment.
     *
     * @param fragmentId the fragment id
     */
    public void switchFragment(String fragmentId) {
        // Do nothing if the fragment doesn't exist
        LauncherMenuFragment fragment = mFragments.get(fragmentId);
        if (fragment == null) {
            Log.e(TAG, "switchFragment: menu fragment " + fragmentId + " not found.", new Throwable());
            return;
        }

        // Reject the inbound transaction, an active fragment transaction is being processed
        if (mFragmentTransactionActive) {
            Log.w(TAG, "Fragment transaction active");
            return;
        }

        // Do nothing if the current fragment is the same
        if (mCurrentFragment == fragment) {
            return;
        }

        // Get the transaction and flip the fragments
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.disallowAddToBackStack();

        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
            // A fragment that is neither added nor hidden is new to the container and is added
            // under its id as tag. Otherwise it is already in the FragmentManager and is only
            // shown.
            if (!fragment.isHidden() && !fragment.isAdded()) {
                // This is a new fragment, and not hidden, so add it
                ft.add(getContainerViewId(), fragment, fragmentId);
            } else {
                // This is already added to the fragment manager, and hidden
                ft.show(fragment);
            }
        } else {
            // With no current fragment there is nothing to hide, so the container content is
            // replaced outright.
            ft.replace(getContainerViewId(), fragment, fragmentId);
        }
        // This may run after onSaveInstanceState, for example from onNewIntent. Allowing state
        // loss avoids the exception a plain commit would throw there, but the change may then be
        // missing from saved state.
        ft.commitAllowingStateLoss();

        mFragmentTransactionActive = true;

        // Execute the transaction
        getFragmentManager().executePendingTransactions();
        // The current fragment changes only after the transaction has executed. Callbacks run by
        // executePendingTransactions still see the previous one.
        mCurrentFragment = fragment;

        // Changes completed
        mFragmentTransactionActive = false;
    }

    /**
     * Removes fragment from the activity and stash
     * @param fragment the fragment that is to be removed from the activity
     */
    public void removeFragment(LauncherMenuFragment fragment) {
        String fragmentId = fragment.getFragmentId();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Remove the fragment from the fragment manager
        transaction.remove(fragment);
        transaction.commit();
        // The removal executes at once, so the fragment is gone from the FragmentManager before
        // the map entry is dropped.
        fm.executePendingTransactions();

        if (fragment == mCurrentFragment) {
            mCurrentFragment = null;
        }
        mFragments.remove(fragmentId);
    }

    /**
     * True if the left nav is showing, defined by EXPANDED or MINIMIZED states.
     */
    protected boolean isLeftNavShowing() {
        // Both hidden states count as not showing.
        return getNavBarState() == MenuState.EXPANDED || getNavBarState() == MenuState.MINIMIZED;
    }

    private Navigator.ScrollDirection getScrollDirFromIntent(Intent intent) {
        String scrollDirName = intent.getStringExtra("com.amazon.device.navigator.extras.LAUNCHER_SCROLL_DIRECTION");
        // An unknown direction name makes valueOf throw, which the callers' catch blocks take.
        return (scrollDirName == null) ? Navigator.ScrollDirection.NOT_SCROLLING : Navigator.ScrollDirection.valueOf(scrollDirName);
    }

    // Resets the activity alpha, translation and scale to be default or hidden
    private void resetAnimParams(boolean showState) {
        // Apply the animate in params
        View v = findViewById(android.R.id.content);
        if (showState) {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
            v.setTranslationY(0.0f);
            v.setAlpha(1.0f);
        } else {
            v.setScaleX(HIDE_ANIM_SCALE);
            v.setScaleY(HIDE_ANIM_SCALE);
            v.setTranslationY(0.0f);
            v.setAlpha(0.0f);
        }
    }

    // Shows the launcher content by scaling, fading and moving it into place
    private void startShowAnim(Navigator.ScrollDirection scrollState) {
        // Get the duration
        int duration = mShowAnimDuration < 0 ? getResources().getInteger(R.integer.activity_show_anim_time_ms) : mShowAnimDuration;

        resetAnimParams(false);
        // Perform the animation, set the end state for the translation and alpha
        View v = findViewById(android.R.id.content);
        // SCROLLING_DOWN starts 40 px below its place and slides up to 0; any other direction
        // starts 40 px above and slides down.
        float startTranslation = (scrollState == Navigator.ScrollDirection.SCROLLING_DOWN) ? SHOW_ANIM_OFFSET : -SHOW_ANIM_OFFSET;
        v.setTranslationY(startTranslation);
        // Scale and alpha animate from the 0.97 and 0 set by resetAnimParams(false) to 1 over the
        // chosen duration.
        v.animate().scaleX(1.0f).scaleY(1.0f).translationY(0.0f).alpha(1.0f).setDuration(duration).setInterpolator(INTERPOLATOR);

    }

    // Starts the transition to hide the launcher by fading out and scaling down the launcher
    private void startHideAnim(int duration) {
        View v = findViewById(android.R.id.content);
        // Translation is left untouched; only scale and alpha change.
        v.animate().scaleX(HIDE_ANIM_SCALE).scaleY(HIDE_ANIM_SCALE).alpha(0.0f).setDuration(duration).setInterpolator(INTERPOLATOR);
    }

    // Use reflection to enable view animations when app is going to the foreground
    private void enableViewAnimationsDuringResume(final View anyView) {
        // Postpone the call until the view is attached and has a ViewRootImpl
        anyView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Retrieve the ViewRootImpl instance
                    final Method viewRootImplMethod = anyView.getClass().getMethod("getViewRootImpl");
                    final Object viewRootImpl = viewRootImplMethod.invoke(anyView, (Object[]) null);
                    // Enable view animations during windows animation
                    final Class<?> viewRootImplClass = viewRootImpl.getClass();
                    final Method setDrawDuringWindowsAnimatingMethod = viewRootImplClass.getMethod("setDrawDuringWindowsAnimating", boolean.class);
                    setDrawDuringWindowsAnimatingMethod.invoke(viewRootImpl, true);
                } catch (Exception e) {
                    Log.e(TAG, "setDrawDuringWindowsAnimating was not found on ViewRootImpl", e);
                }
            }
        });
    }

    private final class AnimationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Ignore activity if it's terminating
                if (isFinishing()) {
                    return;
                }

                String type = intent.getStringExtra(LAUNCHER_ANIMATION_TYPE);
                if (type != null && type.equals(LAUNCHER_ANIMATION_TYPE_ENTER_EXIT)) {
                    // Get the direction and state of the animation
                    String direction = intent.getStringExtra(LAUNCHER_ANIMATION_DIRECTION);
                    String state = intent.getStringExtra(LAUNCHER_ANIMATION_STATE);

                    if (direction != null && state != null) {
                        if (direction.equals(LAUNCHER_ANIMATION_IN) && state.equals(LAUNCHER_ANIMATION_START)) {
                            // Call transitionAnimationStart for the current fragment
                            if (getFragment() != null) {
                                getFragment().transitionAnimationStart();
                            }
                        } else if (direction.equals(LAUNCHER_ANIMATION_IN) && state.equals(LAUNCHER_ANIMATION_END)) {
                            // Call transitionAnimationComplete for the current fragment
                            if (getFragment() != null) {
                                getFragment().transitionAnimationComplete();
                            }
                        } else if (direction.equals(LAUNCHER_ANIMATION_OUT) && state.equals(LAUNCHER_ANIMATION_START)) {
                            // Enable mIsAnimatingOut
                            mIsAnimatingOut = true;
                        } else if (direction.equals(LAUNCHER_ANIMATION_OUT) && state.equals(LAUNCHER_ANIMATION_END)) {
                            // Disable mIsAnimatingOut
                            mIsAnimatingOut = false;
                        }
                    }
                    // This logs for every enter/exit event, matched or not.
                    if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "AnimationReceiver: Animation complete " + direction + " " + state);
                    }
                } else if (type != null && type.equals(LAUNCHER_ANIMATION_TYPE_HIDE)) {
                    // Got a hide event, animate the launcher content out
                    int duration = intent.getIntExtra(LAUNCHER_ANIMATION_DURATION,
                            getResources().getInteger(R.integer.activity_show_anim_time_ms));
                    startHideAnim(duration);
                }
            } catch (Throwable e) {
                UnhandledException.onException(TAG, e);
            }
        }
    }

    private final class ResetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Ignore activity if it's terminating
                if (isFinishing()) {
                    return;
                }

                // Test for exception
                String menu = intent.getStringExtra("com.amazon.device.navigator.extras.LAUNCHER_RESET_EXCEPTION");
                // A reset broadcast may name one menu to exempt. The activity for that menu
                // ignores it and keeps its receiver.
                if (menu != null && menu.equals(getMenuId())) {
                    return;
                }

                // The receiver removes itself so each reset is handled once. It is registered
                // again the next time the state leaves EXPANDED.
                if (mResetReceiver != null) {
                    unregisterReceiver(mResetReceiver);
                    mResetReceiver = null;
                }

                // Make sure this isn't active
                if (!isActive()) {
                    Log.w(TAG, "ResetReceiver: activity should be finished... but we won't");
                }

                if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "ResetReceiver: resetting all fragments");
                }

                // Reset all fragments
                LauncherMenuActivity.this.resetFragments();
            } catch (Throwable e) {
                UnhandledException.onException(TAG, e);
            }
        }
    }
}
