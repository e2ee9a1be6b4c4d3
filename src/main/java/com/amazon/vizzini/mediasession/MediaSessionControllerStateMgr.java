/*
 * Keeps the set of media controllers that may be driven by voice and picks one of them as the
 * target session. Controllers reported as active are filtered by playback-state presence and by
 * allowlist or permission. Survivors are wrapped in data holders, kept in a priority queue ordered
 * by playback state and then recency, and watched through one SessionStateChangeListener each. The
 * queue head becomes the target, and changes are pushed to an optional listener. Pending commands
 * are tried against controllers and stay queued until one accepts them. The queue and callback map
 * are guarded by synchronizing on the manager instance.
 */
package com.amazon.vizzini.mediasession;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.util.Log;

import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionCommand;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.SystemTimeWrapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Tracks active {@link android.media.session.MediaSession MediaSession}s and resolves the target session.
 */
public class MediaSessionControllerStateMgr {

    public static final String AMAZON_MEDIA_SESSION_PERMISSION =
            "com.amazon.permission.media.session.voicecommandcontrol";
    public static final String SUPPORTS_BACKGROUND_MEDIA_SESSION_FLAG =
            "com.amazon.voice.supports_background_media_session";
    private static final String TAG = LogTag.forClass(MediaSessionControllerStateMgr.class);

    /**
     * Clock used to stamp new data holders and each playback-state change; those stamps break ties
     * between sessions of equal priority.
     */
    private final SystemTimeWrapper mSystemTimeWrapper;

    /**
     * Written only by updateTargetSession under the manager lock; volatile so getTargetSession can
     * read it without locking. Null when the head session has no usable playback state.
     */
    volatile MediaSessionDataHolder mTargetSessionState;
    /**
     * PriorityQueue orders elements only when they are inserted, so any change to a holder's
     * playback state must be made by removing and re-adding it. The capacity of 3 is only an
     * initial size.
     */
    private final PriorityQueue<MediaSessionDataHolder> mActiveMediaSessions;
    /**
     * Keys are the controller references stored in the data holders, which is why
     * getValidMediaControllers swaps in the tracked reference before lookups.
     */
    private final Map<MediaController, SessionStateChangeListener> mMediaControllerCallbacks;

    /**
     * Optional; every notification path checks it for null first.
     */
    private ActiveControllerPlaybackStateChangeListener mActiveControllerPlaybackStateChangeListener;
    /**
     * When null, only allowlisted packages pass isPackageAllowed.
     */
    private final MediaSessionPermissionChecker mPermissionChecker;
    /**
     * When null, packageSupportsBackgroundMediaSession always returns false.
     */
    private final SupportsBackgroundMediaSessionChecker mSupportsBackgroundMediaSessionChecker;

    public MediaSessionControllerStateMgr(
            final MediaSessionPermissionChecker mediaSessionPermissionChecker
    ) {
        // Passes no background checker, so every session is created as not supporting background
        // media sessions.
        this(mediaSessionPermissionChecker, null);
    }

    public MediaSessionControllerStateMgr(
            final MediaSessionPermissionChecker mediaSessionPermissionChecker,
            SupportsBackgroundMediaSessionChecker supportsBackgroundMediaSessionChecker
    ) {
        // Uses the shared SystemTimeWrapper instance; the package-private constructor lets another
        // clock be supplied.
        this(mediaSessionPermissionChecker, supportsBackgroundMediaSessionChecker,
                SystemTimeWrapper.getInstance());
    }

    MediaSessionControllerStateMgr(MediaSessionPermissionChecker permissionChecker,
            SupportsBackgroundMediaSessionChecker supportsBackgroundMediaSessionChecker,
            SystemTimeWrapper systemTimeWrapper) {
        mPermissionChecker = permissionChecker;
        mSupportsBackgroundMediaSessionChecker = supportsBackgroundMediaSessionChecker;

        mSystemTimeWrapper = systemTimeWrapper;
        mActiveMediaSessions = new PriorityQueue<>(3, new MediaSessionPriorityComparator());
        mMediaControllerCallbacks = new HashMap<>();
    }

    /**
     * Checks if an app can be used by Voice. An app is allowed if it is listed in the allowlist or if it has
     * been granted the Voice Permission.
     *
     * @param packageName package name of the app.
     * @return true if app can be used by voice, false otherwise.
     */
    public boolean isPackageAllowed(final String packageName, final List<String> allowlist) {
        final boolean isAllowed;

        // An allowlist hit returns at once without asking the permission checker; a null allowlist
        // falls through to the permission check.
        if (allowlist != null && allowlist.contains(packageName)) {
            Log.d(TAG, packageName + " is in allowlist");
            return true;
        }

        // Both the missing checker and a denied permission yield false.
        isAllowed = mPermissionChecker != null && mPermissionChecker.hasMediaSessionPermission(packageName);

        Log.d(TAG, packageName + " has permission: " + isAllowed);

        return isAllowed;
    }

    /**
     * Determines if the application supports a background media session.
     *
     * @param packageName Application name.
     * @return true if the app supports a background media session, false otherwise
     */
    public boolean packageSupportsBackgroundMediaSession(final String packageName) {
        final boolean supportsBackgroundMediaSessionCommands =
            mSupportsBackgroundMediaSessionChecker != null
            && mSupportsBackgroundMediaSessionChecker.supportsBackgroundMediaSession(packageName);

        Log.d(TAG, packageName + " supports background media session: "
                + supportsBackgroundMediaSessionCommands);

        return supportsBackgroundMediaSessionCommands;
    }

    public MediaSessionDataHolder getTargetSession() {
        // Read without the lock, so the value may already be stale when the caller uses it.
        return mTargetSessionState;
    }

    public void setActiveControllerPlaybackStateChangeListener(
            ActiveControllerPlaybackStateChangeListener
                    activeControllerPlaybackStateChangedListener) {
        mActiveControllerPlaybackStateChangeListener = activeControllerPlaybackStateChangedListener;
    }

    /**
     * Remove a media session from the active sessions and update the target session.
     *
     * @param session MediaSessionDataHolder object associated with the target media session.
     */
    private void removeSession(MediaSessionDataHolder session) {
        // There is a potential race between resolve active controller and this.
        // Synchronize on instance to prevent concurrent access to the active sessions queue.
        synchronized (this) {
            // Called from onSessionDestroyed, which already holds this monitor; Java monitors are
            // reentrant, so the nested synchronized block does not block.
            mActiveMediaSessions.remove(session);
            updateTargetSession();
        }
    }

    /**
     * Executes pending commands on the given controllers and updates the tracked sessions and their listeners
     * to match the valid controllers.
     */
    Queue<MediaSessionCommand> resolveActiveController(List<MediaController> controllers,
            Queue<MediaSessionCommand> commands, List<String> allowlist) {
        // Steps run in order: pending commands, filtering, dropping stale sessions, adding new
        // ones, then recomputing the target. Commands are tried against the full unfiltered
        // controller list before validation.
        Log.i(TAG, "Resolve active controller");

        // The same queue object comes back with every executed command removed; unexecuted ones
        // remain for the next change.
        commands = executeCommands(controllers, commands);
        final List<MediaController> validMediaControllers
                = getValidMediaControllers(controllers, allowlist);

        // There is a potential race between a session destroy callback and this.
        // Synchronize on instance to prevent concurrent access to the active sessions queue.
        synchronized (this) {
            // Remove sessions that are no longer active
            List<MediaController> activeMediaControllers = new ArrayList<>();

            // The iterator does not follow priority order, but order does not matter here; removal
            // goes through the iterator so the queue can be changed during the walk.
            final Iterator<MediaSessionDataHolder> activeSessionIter = mActiveMediaSessions.iterator();
            while (activeSessionIter.hasNext()) {
                final MediaSessionDataHolder inactiveSession = activeSessionIter.next();
                // Matches by the controller reference held in the holder, relying on
                // getValidMediaControllers having substituted tracked references.
                if (validMediaControllers.contains(inactiveSession.getController())) {
                    // Remembered so the add loop below skips controllers that are already tracked
                    // and does not register a second callback.
                    activeMediaControllers.add(inactiveSession.getController());
                } else {
                    Log.d(TAG, "Removing invalid/non-active session "
                            + inactiveSession.getPackageName());
                    // Removing the map entry and unregistering stops further callbacks for this
                    // session; unregisterSelf also clears the callback's parent session, so any
                    // late callback only logs and returns.
                    SessionStateChangeListener callback = mMediaControllerCallbacks
                            .remove(inactiveSession.getController());
                    if (callback != null) {
                        callback.unregisterSelf();
                    }
                    activeSessionIter.remove();
                }
            }

            // Add sessions that are now active
            for (MediaController controller : validMediaControllers) {
                if (activeMediaControllers.contains(controller)) {
                    continue;
                }

                Log.d(TAG, "Add valid active controller " + controller.getPackageName());
                // Each new session records whether its package supports background media sessions
                // and the current time.
                MediaSessionDataHolder newActiveMediaSessionDataHolder = new MediaSessionDataHolder(
                        controller, packageSupportsBackgroundMediaSession(controller.getPackageName()),
                        mSystemTimeWrapper.currentTimeMillis());
                SessionStateChangeListener callback = new SessionStateChangeListener(
                        newActiveMediaSessionDataHolder, this);
                controller.registerCallback(callback);
                Log.d(TAG, "Registered session listener on controller "
                        + controller.getPackageName());
                // The map entry is what later lets the stale-session loop find and unregister this
                // callback.
                mMediaControllerCallbacks.put(controller, callback);
                mActiveMediaSessions.add(newActiveMediaSessionDataHolder);
            }

            // May notify the listener of a new target or of no active controller.
            updateTargetSession();

            return commands;
        }
    }

    private List<MediaController> getValidMediaControllers(List<MediaController> controllers,
            List<String> allowlist) {
        List<MediaController> validatedMediaControllers = new ArrayList<>();

        for (MediaController controller : controllers) {
            // Read before validation only to report the state in the log below.
            PlaybackState playbackState = controller.getPlaybackState();

            if (!isControllerValid(controller, allowlist)) {
                continue;
            }

            // Use the controller reference already tracked for the same session token, so that
            // later membership checks against the active session queue match.
            synchronized (this) {
                // Linear scan over tracked sessions, taken under the lock because session
                // callbacks mutate the queue concurrently.
                for (MediaSessionDataHolder mediaSession : mActiveMediaSessions) {
                    if (mediaSession.getController() != null &&
                            mediaSession.getController().getSessionToken()
                                    .equals(controller.getSessionToken())) {
                        // Replaces the fresh controller with the tracked one whose session token
                        // is equal, so contains checks in resolveActiveController match the
                        // tracked entry.
                        controller = mediaSession.getController();
                        break;
                    }
                }
            }
            validatedMediaControllers.add(controller);

            Log.d(TAG, "New Valid active controller \"" + controller.getPackageName()
                    + "\" in state " + (playbackState == null ? "UNKNOWN"
                    : playbackState.getState()));
        }

        return validatedMediaControllers;
    }

    /**
     * Returns true when the target changed, either to another session or to null, and false when
     * nothing changed. All callers in this class hold the manager monitor, and listeners are
     * notified while it is held.
     */
    private boolean updateTargetSession() {
        Log.i(TAG, "Update target media session.");

        MediaSessionDataHolder newTargetMediaSession;
        // peek on an empty queue would also give null; both branches leave null when nothing is
        // tracked.
        if (mActiveMediaSessions.isEmpty()) {
            newTargetMediaSession = null;
        } else {
            // Only the head is examined; lower-ranked sessions are never considered as a fallback
            // here.
            newTargetMediaSession = mActiveMediaSessions.peek();
        }

        // Check that the playbackState is valid
        if (newTargetMediaSession == null
                || newTargetMediaSession.getPlaybackState() == null
                || newTargetMediaSession.getPlaybackState().getState() == PlaybackState.STATE_NONE) {
            Log.i(TAG, "No new active media sessions to target.");
            // Already without a target, so no repeated onNoActiveController notification is sent.
            if (mTargetSessionState == null) {
                // No Target..
                return false;
            }
            Log.i(TAG, "Last .");
            mTargetSessionState = null;
            // Target cleared because the head has no playback state or is in STATE_NONE.
            notifyNoActiveController();
        } else if (newTargetMediaSession != mTargetSessionState) {
            mTargetSessionState = newTargetMediaSession;
            Log.d(TAG, "New target media session: " + mTargetSessionState.getPackageName());
            if (mActiveControllerPlaybackStateChangeListener != null) {
                // A new target gets three calls in this order: the session itself, its playback
                // state, then its metadata.
                mActiveControllerPlaybackStateChangeListener.onNewTargetSession(mTargetSessionState);
                mActiveControllerPlaybackStateChangeListener.onPlaybackStateChanged(mTargetSessionState.getPlaybackState());
                mActiveControllerPlaybackStateChangeListener.onMetadataChanged(mTargetSessionState.getMediaMetadata());
            }
        } else {
            Log.i(TAG, "Target media session unchanged");
            // Returning false lets onPlaybackStateChanged forward the state itself when the target
            // stays the same.
            return false;
        }

        return true;
    }

    /**
     * Checks if the controller is valid. A controller is valid if it has a playback state and its
     * package is allowlisted or has been granted the proper permission ("com.amazon.permission.media.session.voicecommandcontrol")
     * to use voice support.
     *
     * @param controller Media controller for the target app.
     * @return true if the provided controller is a valid controller for the purposes of exposing to voice.
     */
    boolean isControllerValid(MediaController controller, List<String> allowlist) {
        Log.d(TAG, "controller name: " + controller.getPackageName());
        Log.d(TAG, "controller playbackState: " + controller.getPlaybackState());
        // A controller with no playback state is rejected before the allowlist or permission is
        // consulted.
        return controller.getPlaybackState() != null &&
                isPackageAllowed(controller.getPackageName(), allowlist);
    }

    public Queue<MediaSessionCommand> executeCommands(List<MediaController> controllers,
            Queue<MediaSessionCommand> mediaSessionCommands) {
        // For each controller every remaining command is tried; a command that returns true is
        // removed so a later controller does not run it again. Example: commands for package B
        // with controllers A then B fail on A, succeed on B and are removed. An empty controller
        // list leaves the queue untouched.
        for (MediaController controller : controllers) {
            Iterator<MediaSessionCommand> mediaSessionCommandIterator = mediaSessionCommands.iterator();
            while (mediaSessionCommandIterator.hasNext()) {
                if (mediaSessionCommandIterator.next().execute(controller)) {
                    mediaSessionCommandIterator.remove();
                }
            }
        }
        return mediaSessionCommands;
    }

    /**
     * Stops at the first controller that accepts the command; returns false for an empty list or
     * when none accept, and the caller then keeps the command pending.
     */
    boolean executeCommand(List<MediaController> controllers, MediaSessionCommand command) {
        for (MediaController controller : controllers) {
            if (command.execute(controller)) {
                return true;
            }
        }
        return false;
    }

    private void notifyNoActiveController() {
        if (mActiveControllerPlaybackStateChangeListener != null) {
            Log.i(TAG, "Notify no active controller");
            mActiveControllerPlaybackStateChangeListener.onNoActiveController();
        }
    }

    /**
     * Implementations are called while the manager's monitor is held.
     */
    public interface ActiveControllerPlaybackStateChangeListener {
        void onPlaybackStateChanged(PlaybackState state);

        void onNoActiveController();

        void onNewTargetSession(MediaSessionDataHolder target);

        void onMetadataChanged(MediaMetadata mediaMetadata);
    }

    public interface MediaSessionPermissionChecker {
        boolean hasMediaSessionPermission(String packageName);
    }

    public interface SupportsBackgroundMediaSessionChecker {
        boolean supportsBackgroundMediaSession(String packageName);
    }

    /**
     * Sorts by ascending priority number and, on equal priority, puts the later playback-state
     * update first. Example: two playing sessions updated at 1000 and 2000 compare as
     * Long.compare(2000, 1000) = 1, so the 2000 session is the head.
     */
    private static class MediaSessionPriorityComparator
            implements Comparator<MediaSessionDataHolder> {

        public MediaSessionPriorityComparator() {
        }

        @Override
        public int compare(MediaSessionDataHolder left, MediaSessionDataHolder right) {
            int leftPriority = getPlaybackStatePriority(left);
            int rightPriority = getPlaybackStatePriority(right);

            if (leftPriority < rightPriority) {
                return -1;
            } else if (leftPriority > rightPriority) {
                return 1;
            } else {
                // A null holder counts as update time 0, so it loses every tie against a stamped
                // session.
                long leftLastUpdateTime = left == null ? 0L : left.getPlaybackStateUpdateTime();
                long rightLastUpdateTime = right == null ? 0L : right.getPlaybackStateUpdateTime();

                return Long.compare(rightLastUpdateTime, leftLastUpdateTime);
            }
        }

        /**
         * Resolve a playback state to a number that can be used to prioritize this state. Playback states are
         * prioritized as follows: <ul> <li>1. STATE_FAST_FORWARDING, STATE_REWINDING and the skipping states</li>
         * <li>2. STATE_PLAYING</li> <li>3. STATE_BUFFERING</li> <li>4. STATE_CONNECTING</li> <li>5. STATE_PAUSED</li>
         * <li>6. STATE_STOPPED</li> <li>7. STATE_ERROR</li> <li>8. any other state</li> </ul>
         *
         * @param session Media session whose playback state is prioritized.
         * @return Integer representing state priority (lower number = higher priority).
         */
        private int getPlaybackStatePriority(MediaSessionDataHolder session) {
            // Integer.MAX_VALUE sorts a null holder or a missing state after every real state. The
            // returned numbers run from 0 to 7; only their relative order matters.
            if (session == null) {
                return Integer.MAX_VALUE;
            }

            final PlaybackState state = session.getPlaybackState();
            if (state == null) {
                return Integer.MAX_VALUE;
            }

            switch (state.getState()) {
                case PlaybackState.STATE_FAST_FORWARDING:
                case PlaybackState.STATE_REWINDING:
                case PlaybackState.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackState.STATE_SKIPPING_TO_NEXT:
                case PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM:
                    return 0;
                case PlaybackState.STATE_PLAYING:
                    return 1;
                case PlaybackState.STATE_BUFFERING:
                    return 2;
                case PlaybackState.STATE_CONNECTING:
                    return 3;
                case PlaybackState.STATE_PAUSED:
                    return 4;
                case PlaybackState.STATE_STOPPED:
                    return 5;
                case PlaybackState.STATE_ERROR:
                    return 6;
                default:
                    return 7;
            }
        }

    }

    /**
     * One instance per tracked controller, bound to its data holder. Every handler synchronizes on
     * the manager, the same monitor used by resolveActiveController and removeSession. A null
     * parent session marks a callback that has been detached, and its handlers then only log an
     * error.
     */
    static class SessionStateChangeListener extends MediaController.Callback {

        MediaSessionDataHolder mParentSession;
        private final MediaSessionControllerStateMgr mManager;

        public SessionStateChangeListener(MediaSessionDataHolder parentSession,
                MediaSessionControllerStateMgr manager) {
            mParentSession = parentSession;
            mManager = manager;
        }

        /**
         * Safe to call more than once: after the first call the parent session is null and later
         * calls return at once.
         */
        void unregisterSelf() {
            synchronized (mManager) {
                if (mParentSession == null) {
                    return;
                }

                Log.d(TAG, "Deregister session state listener for: "
                        + mParentSession.getPackageName());

                // Intentional usage of synchronized on parent object, since resolveActiveController
                // has synchronized sections on parent object, and there's no other way for a
                // session callback and resolveActiveController to communicate.
                final MediaController parentController = mParentSession.getController();

                if (parentController == null) {
                    // With no controller there is nothing to unregister, so only the parent link
                    // is cleared.
                    mParentSession = null;
                } else {
                    // Also drops the map entry, so a later resolve pass does not unregister this
                    // callback a second time.
                    mManager.mMediaControllerCallbacks.remove(parentController);
                    parentController.unregisterCallback(this);
                    mParentSession = null;
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            synchronized (mManager) {
                // Keep a local reference, since unregisterSelf() clears mParentSession.
                final MediaSessionDataHolder parentSession = mParentSession;
                if (parentSession == null) {
                    Log.e(TAG,
                            "Tracked session is null, can't destroy it.",
                            new IllegalStateException("Invalid Tracked Session"));
                    return;
                }

                Log.d(TAG, "Session destroyed " + parentSession.getPackageName());

                // Detach first so any callback arriving afterwards is ignored, then drop the
                // session from the queue and recompute the target.
                unregisterSelf();

                // Uses the local copy because unregisterSelf has already set the parent session to
                // null.
                mManager.removeSession(parentSession);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            synchronized (mManager) {
                if (mParentSession == null) {
                    Log.e(TAG,
                            "Tracked session is null, can't update playback state.",
                            new IllegalStateException("Invalid Tracked Session"));
                    return;
                }

                Log.d(TAG, "Playback State Changed " + mParentSession.getPackageName());

                // Remove, update, then re-add so the priority queue re-sorts the holder around its
                // new state; changing it in place would leave the queue order stale.
                mManager.mActiveMediaSessions.remove(mParentSession);
                mParentSession.setPlaybackState(state, mManager.mSystemTimeWrapper.currentTimeMillis());
                mManager.mActiveMediaSessions.add(mParentSession);
                // When the target changed, updateTargetSession has already sent the new state.
                // Otherwise the state is forwarded only if this session is the current target; for
                // example, a paused non-target session triggers no callback.
                boolean targetUpdated = mManager.updateTargetSession();

                if (mManager.mActiveControllerPlaybackStateChangeListener != null && !targetUpdated
                        && mParentSession == mManager.mTargetSessionState) {
                    mManager.mActiveControllerPlaybackStateChangeListener.onPlaybackStateChanged(state);
                }
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            synchronized (mManager) {
                if (mParentSession == null) {
                    Log.e(TAG,
                            "Tracked session is null, can't update extras.",
                            new IllegalStateException("Invalid Tracked Session"));
                    return;
                }

                Log.d(TAG, "Extras changed " + mParentSession.getPackageName());

                // Extras are only stored: no re-sort and no listener call.
                mParentSession.setExtras(extras);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            synchronized (mManager) {
                if (mParentSession == null) {
                    Log.e(TAG,
                            "Tracked session is null, can't update media metadata state.",
                            new IllegalStateException("Invalid Tracked Session"));
                    return;
                }

                Log.d(TAG, "Media metadata changed " + mParentSession.getPackageName());

                // Metadata is stored for every session but forwarded to the listener only for the
                // current target.
                mParentSession.setMediaMetadata(metadata);
                if (mManager.mActiveControllerPlaybackStateChangeListener != null
                        && mParentSession == mManager.mTargetSessionState) {
                    mManager.mActiveControllerPlaybackStateChangeListener.onMetadataChanged(metadata);
                }
            }
        }
    }
}
