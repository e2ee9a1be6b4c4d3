package com.amazon.tv.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.activity.ActivityBase;
import com.amazon.tv.audio.LauncherAudioManager;
import com.amazon.tv.fragment.FragmentBase;
import com.amazon.tv.util.Utils;

/**
 * Specific base fragment used in LauncherMenuActivity
 *
 */
public abstract class LauncherMenuFragment extends FragmentBase {
    /**
     * Set once in the constructor from the runtime subclass name, so each page logs under its own
     * class name.
     */
    protected final String TAG;

    /**
     * Falls back to the page id while no activity is attached, so this never dereferences a null
     * activity.
     */
    protected String getFragmentName() {
        LauncherMenuActivity activity = getLauncherMenuActivity();
        return activity == null ? getFragmentId() : activity.getMenuLabel();
    }

    /**
     * @see android.app.Fragment
     */
    protected LauncherMenuFragment() {
        // Log tags are kept to at most 23 characters.
        final String name = getClass().getSimpleName();
        // For example, a 30-character class name keeps only its first 23 characters; names of 23
        // or fewer are used unchanged.
        TAG = (name.length() > 23) ? name.substring(0, 23) : name;
    }

    /**
     * Informs the Activity that this page's menu is being shown.
     */
    public void onFragmentShow() {
        // Subclass hook, paired with onFragmentHide(). It runs from onStart() when not hidden and
        // from onHiddenChanged(false). The base only logs, so overrides need not call super.
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onFragmentShow()");
        }
    }

    /**
     * Informs the Activity that this page's menu is being hidden.
     */
    public void onFragmentHide() {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onFragmentHide()");
        }
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onCreate()");        
        }
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onActivityCreated()");        
        }
    }
 
    /* (non-Javadoc)
     * @see android.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        // Throwable is caught so a failure in super or in a subclass show hook goes to
        // UnhandledException instead of leaving this lifecycle callback.
        try {
            super.onStart();

            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onStart() hidden:" + isHidden() + " visible: " + isVisible());
            }

            // A page that starts hidden gets no show here; it gets one later from
            // onHiddenChanged(false).
            if (!isHidden()) {
                onFragmentShow();
            }
        } catch(Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        try {
            super.onStop();

            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onStop() hidden:" + isHidden() + " visible: " + isVisible());
            }
            // A hidden page already received its hide from onHiddenChanged(true), so skipping it
            // here keeps show and hide calls paired.
            if (!isHidden()) {
                onFragmentHide();
            }
        } catch(Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onResume() hidden:" + isHidden() + " visible: " + isVisible());
            }
        } catch(Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onHiddenChanged(boolean)
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);

            if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onHiddenChanged() hidden:" + hidden);
            }

            // Every hidden-state change maps to exactly one hide or show call.
            if (hidden) {
                onFragmentHide();
            } else {
                onFragmentShow();
            }
        } catch(Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /**
     * Called when the fragment is displayed.
     */
    public void onFragmentEntered() {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onFragmentEntered()");
        }
    }
    
    /**
     * Called when the fragment receives focus from the left nav
     */
    public void onFragmentEnteredFromLeftNav() {
        // The entered hook runs before focus is requested, so a subclass can prepare its views
        // before focus moves to them.
        onFragmentEntered();
        requestFocus();
    }

    /**
     * Called when the fragment is hidden.
     */
    public void onFragmentLeave() {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onFragmentLeave()");
        }
    }

    /**
     * Called when the fragment needs to reset its state.
     */
    public void onFragmentReset () {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onFragmentReset()");
        }
    }

    /**
     * Provides a notification that a transition animation from this fragment is about to start.
     */
    public void transitionAnimationStart() {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "transitionAnimationStart");
        }
    }

    /**
     * Provides a notification that the application transition animation from this fragment is 
     * complete. 
     */
    public void transitionAnimationComplete() {
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "transitionAnimationComplete");
        }
    }

    public void requestFocus() {
        // Does nothing if the page is detached, has no activity, the activity is finishing, or the
        // view does not exist yet.
        if (!isFinishing() && (getView() != null)) {
            getView().requestFocus();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Utils.isSafeLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onDestroy");
        }
    }

    /**
     * @return True if the fragment is visible, attached and its activity is active. False otherwise.
     */
    public boolean isActive() {
        final LauncherMenuActivity activity = getLauncherMenuActivity();
        // The null check on the activity comes before activity.isActive(), so a detached page
        // returns false instead of throwing.
        return !isHidden() && !isDetached() && activity != null && activity.isActive();
    }

    /**
     * @return True if the fragment is detached or its container activity is missing or finishing. False otherwise.
     */
    public boolean isFinishing() {
        final Activity a = getLauncherMenuActivity();
        // A missing activity counts as finishing, so callers can use this as a single guard before
        // touching the activity or views.
        return isDetached() || (a == null) || (a.isFinishing());
    }

    /**
     * @return True if the fragment is active and the navbar is not expanded,
     * false otherwise.
     */
    public boolean hasControl() {
        // When isActive() is true the activity was non-null, so the short-circuit keeps the second
        // call off a null activity.
        return isActive() && getLauncherMenuActivity().getNavBarState() != MenuState.EXPANDED;
    }

    /**
     * Gets the activity's main thread handler.
     * @return The handler.
     */
    protected final Handler getMainHandler() {
        // There is no null check: this throws NullPointerException when no activity is attached,
        // so call it only while attached.
        return getLauncherMenuActivity().getMainHandler();
    }

    /**
     * Gets this fragment's activity.
     * @return The activity.
     */
    protected LauncherMenuActivity getLauncherMenuActivity() {
        // Returns null when not attached. It throws ClassCastException if the page is hosted by
        // any other activity type.
        return (LauncherMenuActivity) getActivity();
    }

    /**
     * Provides access to the LauncherAudioManager of the parent activity.
     * @return current LauncherAudioManager in the parent activity, or null if there is no activity
     */
    protected LauncherAudioManager getAudioManager() {
        ActivityBase activity = getLauncherMenuActivity();
        // Null while detached, so callers must check the result.
        return (activity != null) ? activity.getAudioManager() : null;
    }

    /**
     * Handles key events dispatched to this page.
     *
     * @param event the key event
     * @return true if we handled this event
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The default false means the event was not consumed; the handlers below follow the same
        // convention for subclasses to override.
        return false;
    }

    /**
     * Handle key down events for this page.  It gives children an opportunity to process the
     * event prior to the default processing.
     *
     * @param keyCode The received keyCode
     * @param event The KeyEvent that was received
     * @return true if the base class processed this event
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Handle key up events for this page.  It gives children an opportunity to process the
     * event prior to the default processing.
     *
     * @param keyCode The received keyCode
     * @param event The KeyEvent that was received
     * @return true if the base class processed this event
     */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The default false leaves long presses unconsumed.
     */
    public boolean handleLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Handles generic motion events in Fragment
     *
     * @param event the motion event
     * @return true if we handled this event
     */
    public boolean handleGenericMotionEvent(MotionEvent event) {
        return false;
    }

    /**
     * @return the page id.
     */
    public abstract String getFragmentId();
}
