package com.amazon.vizzini.mediasession;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.amazon.vizzini.mediasession.command.SeekToCommand;
import com.amazon.vizzini.mediasession.command.SkipCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionPauseCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionResumeCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionSeekToCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionSkipCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionUpdatePlayerPrefsCommand;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.mediasession.util.Util;
import com.amazon.vizzini.mediasession.util.async.FutureBoolean;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs media session commands on one worker thread. A command whose target app has no active
 * session is kept in mCommands and retried the next time the list of active sessions changes.
 */
public class MediaSessionCommandQueue {
    private static final String TAG = LogTag.forClass(MediaSessionCommandQueue.class);
    private final MediaSessionManager mMediaSessionManager;
    private final MediaSessionControllerStateMgr mMediaSessionControllerStateMgr;

    final HandlerThread mWorkerThread;
    final Handler mWorkerHandler;

    private Queue<MediaSessionCommand> mCommands;
    private final Util mUtil;
    private final MediaSessionManager.OnActiveSessionsChangedListener mActiveSessionsChangedListener;

    /**
     * A null workerThread or workerHandler is replaced by a new started thread and a handler on
     * its looper. The first resolve pass runs on the calling thread. Later passes run on the
     * worker thread.
     */
    MediaSessionCommandQueue(MediaSessionManager mediaSessionManager, List<String> allowlist,
            MediaSessionControllerStateMgr mediaSessionContollerStateMgr, HandlerThread workerThread,
            Handler workerHandler, Context context, Util util) {
        mMediaSessionManager = mediaSessionManager;

        mAllowlist = allowlist;

        mMediaSessionControllerStateMgr = mediaSessionContollerStateMgr;

        // createHandlerThread starts the thread, which must happen before getLooper below can
        // return its looper.
        if (workerThread == null) {
            workerThread = createHandlerThread();
        }
        mWorkerThread = workerThread;

        // Binding the handler to the worker looper makes posted commands and session-change
        // callbacks run one at a time, in posting order.
        if (workerHandler == null) {
            workerHandler = new Handler(mWorkerThread.getLooper());
        }

        mWorkerHandler = workerHandler;

        mCommands = new ConcurrentLinkedDeque<>();

        mUtil = util;

        mActiveSessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {

            @Override
            public void onActiveSessionsChanged(List<MediaController> mediaControllers) {
                Log.i(TAG, "Active Sessions changed: " + mediaControllers.size());
                resolveActiveControllerAction(mediaControllers);
            }
        };

        // Passing mWorkerHandler delivers change callbacks on the worker thread, so they never
        // interleave with tasks posted by enqueueCommand.
        mediaSessionManager
                .addOnActiveSessionsChangedListener(mActiveSessionsChangedListener, null, mWorkerHandler);

        // Resolve the active sessions list on startup. All subsequent changes are handled by the change listener.
        resolveActiveControllerAction(mediaSessionManager.getActiveSessions(null));

        MediaSessionMetricsUtil.init(context);
    }

    public MediaSessionCommandQueue(MediaSessionManager mediaSessionManager, List<String> allowlist,
            MediaSessionControllerStateMgr.MediaSessionPermissionChecker permissionChecker, Context context) {
        this(mediaSessionManager, allowlist, permissionChecker,
                null, context);
    }

    public MediaSessionCommandQueue(MediaSessionManager mediaSessionManager, List<String> allowlist,
            MediaSessionControllerStateMgr.MediaSessionPermissionChecker permissionChecker,
            MediaSessionControllerStateMgr.SupportsBackgroundMediaSessionChecker supportsBackgroundMediaSessionChecker,
            Context context) {
        this(mediaSessionManager, allowlist,
                new MediaSessionControllerStateMgr(permissionChecker,
                        supportsBackgroundMediaSessionChecker), null, null, context,
                Util.getInstance());
    }

    private void resolveActiveControllerAction(List<MediaController> mediaControllers) {
        // resolveActiveController returns the queue it was given, minus commands that ran, so this
        // keeps the same queue instance.
        mCommands = mMediaSessionControllerStateMgr
                .resolveActiveController(mediaControllers, mCommands, mAllowlist);
    }

    /**
     * Final and set only in the constructor, even though it is declared here.
     */
    private final List<String> mAllowlist;

    /**
     * The listener is removed before the looper quits, so no new change callbacks target a
     * stopping thread. quitSafely still runs messages that are already due.
     */
    public synchronized void killQueueThread() {
        mMediaSessionManager.removeOnActiveSessionsChangedListener(mActiveSessionsChangedListener);
        mWorkerThread.quitSafely();
    }

    public synchronized MediaSessionDataHolder getTargetSession() {
        return mMediaSessionControllerStateMgr.getTargetSession();
    }

    public void setActiveControllerPlaybackStateChangedListener(
            MediaSessionControllerStateMgr.ActiveControllerPlaybackStateChangeListener activeControllerPlaybackStateChangedListener) {
        mMediaSessionControllerStateMgr
                .setActiveControllerPlaybackStateChangeListener(activeControllerPlaybackStateChangedListener);
    }

    /**
     * A null holder returns FALSE without queueing anything. playerPrefs is passed on unchanged.
     */
    public synchronized Future<Boolean> enqueueUpdatePlayerPrefsCommand(MediaSessionDataHolder holder,
            Map<String, String> playerPrefs) {
        if (holder == null) {
            return FutureBoolean.FALSE;
        }

        return enqueueCommand(new MediaSessionUpdatePlayerPrefsCommand(holder, playerPrefs));
    }

    /**
     * Enqueue a resume command.
     *
     * @param holder Media session data holder.
     * @return {@link Future<Boolean> Future<Boolean>} indicating if this request successfully enqueued a
     * resume command.
     */
    public synchronized Future<Boolean> enqueueResumeCommand(MediaSessionDataHolder holder) {
        if (holder == null) {
            return FutureBoolean.FALSE;
        }
        return enqueueCommand(new MediaSessionResumeCommand(holder));
    }

    /**
     * Enqueue a pause command.
     *
     * @param holder Media session data holder.
     * @return {@link Future<Boolean> Future<Boolean>} indicating if this request successfully enqueued a
     * pause command.
     */
    public synchronized Future<Boolean> enqueuePauseCommand(MediaSessionDataHolder holder) {
        if (holder == null) {
            return FutureBoolean.FALSE;
        }
        return enqueueCommand(new MediaSessionPauseCommand(holder));
    }

    /**
     * Enqueue a seekTo command.
     *
     * @param holder Media session data holder.
     * @param value position to seek to.
     * @param type Relative or absolute.
     * @return {@link Future<Boolean> Future<Boolean>} indicating if this request successfully enqueued a
     * seekTo command.
     */
    @Deprecated
    public synchronized Future<Boolean> enqueueSeekToCommand(MediaSessionDataHolder holder, long value,
            SeekToCommand.SeekTo type) {
        // ABSOLUTE maps to ABSOLUTE. Any other value, including null, maps to RELATIVE.
        return enqueueSeekToCommand(holder, value, getSeekToType(type));

    }

    /**
     * Enqueue a seekTo command.
     *
     * @param holder Media session data holder.
     * @param offset position to seek to.
     * @param type Type of seekTo command (relative or absolute)
     * @return {@link Future<Boolean> Future<Boolean>} indicating if this request successfully enqueued a
     * seekTo command.
     */
    public synchronized Future<Boolean> enqueueSeekToCommand(MediaSessionDataHolder holder, long offset,
            com.amazon.vizzini.mediasession.command.api.SeekToCommand.Type type) {
        if (holder == null) {
            return FutureBoolean.FALSE;
        }

        // The target position is computed on the caller's thread at enqueue time, not when the
        // command later runs.
        long value = mUtil.getSeekToPosition(holder, offset, type);
        return enqueueCommand(new MediaSessionSeekToCommand(holder, value));
    }

    /**
     * Enqueue a skip command.
     *
     * @param holder   Media session data holder.
     * @param skipTo A SkipCommand.SkipTo enum
     * @return {@link Future<Boolean> Future<Boolean>} indicating if this request successfully enqueued a
     * skip command.
     */
    @Deprecated
    public synchronized Future<Boolean> enqueueSkipCommand(MediaSessionDataHolder holder, SkipCommand.SkipTo skipTo) {
        // NEXT maps to NEXT. Any other value, including null, maps to PREVIOUS.
        return enqueueSkipCommand(holder, getDirection(skipTo));
    }

    /**
     * Enqueue a skip command.
     *
     * @param holder Media session data holder.
     * @param direction The Type of skipTo command (direction).
     * @return {@link Future<Boolean> Future<Boolean>} indicating if this request successfully enqueued a
     * skip command.
     */
    public synchronized Future<Boolean> enqueueSkipCommand(MediaSessionDataHolder holder,
            com.amazon.vizzini.mediasession.command.api.SkipCommand.Direction direction) {
        if (holder == null) {
            return FutureBoolean.FALSE;
        }
        return enqueueCommand(new MediaSessionSkipCommand(holder, direction));
    }

    /**
     * Returns FALSE for a null command or target. Otherwise the future completes with true once
     * the worker has run the command or parked it, which does not mean playback changed.
     */
    public synchronized Future<Boolean> enqueueCommand(final MediaSessionCommand command) {
        if (command == null || command.getTarget() == null) {
            return FutureBoolean.FALSE;
        }

        FutureTask<Boolean> futureTask = new FutureTask<>(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The active sessions are fetched again here, because they may have
                        // changed since the command was enqueued.
                        List<MediaController> controllers = mMediaSessionManager.getActiveSessions(null);
                        if (!mMediaSessionControllerStateMgr
                                .executeCommand(controllers, command)) {
                            Log.i(TAG, "Target package doesn't have an active media session. Enqueuing command to"
                                    + " execute when the session becomes active: " + command.getTarget()
                                    .getPackageName());
                            // Parked commands are retried by resolveActiveController on the next
                            // active-session change.
                            mCommands.add(command);
                        }
                        return true;
                    }
                }
        );

        // The command is only scheduled here, so the caller gets the future back before the
        // command runs.
        mWorkerHandler.post(futureTask);

        return futureTask;
    }

    private static HandlerThread createHandlerThread() {
        HandlerThread handlerThread = new HandlerThread(TAG + "Worker");
        handlerThread.start();
        return handlerThread;
    }

    private static com.amazon.vizzini.mediasession.command.api.SeekToCommand.Type getSeekToType(
            SeekToCommand.SeekTo type) {
        return (type == SeekToCommand.SeekTo.ABSOLUTE)
                ? com.amazon.vizzini.mediasession.command.api.SeekToCommand.Type.ABSOLUTE
                : com.amazon.vizzini.mediasession.command.api.SeekToCommand.Type.RELATIVE;
    }

    /**
     * Convert skipto type to direction
     * @param skipTo skipto type
     * @return direction.
     */
    private static com.amazon.vizzini.mediasession.command.api.SkipCommand.Direction getDirection(
            SkipCommand.SkipTo skipTo) {
        return (skipTo == SkipCommand.SkipTo.NEXT)
                ? com.amazon.vizzini.mediasession.command.api.SkipCommand.Direction.NEXT
                : com.amazon.vizzini.mediasession.command.api.SkipCommand.Direction.PREVIOUS;
    }
}
