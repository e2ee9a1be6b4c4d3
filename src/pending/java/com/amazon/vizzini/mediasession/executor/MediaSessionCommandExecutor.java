/*
 * Runs playback commands by building a MediaSessionCommand for the target session of a queue
 * supplied by the configured QueueProvider, then enqueueing it. The command is enqueued at once
 * when there is no target session, when the target supports background commands, or when it
 * already holds every tracked focus type. Otherwise a FocusAcquireCountDownLatch is registered
 * with FocusUtil, and a task on the executor waits up to the configured maximum delay before
 * enqueueing anyway, then removes the observer. The caller gets a completed false future, the
 * queue's own future, or a FutureWrapper that is filled in once that task finishes.
 */
package com.amazon.vizzini.mediasession.executor;

import android.util.Log;

import com.amazon.vizzini.mediasession.MediaSessionCommandQueue;
import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.command.api.Command;
import com.amazon.vizzini.mediasession.command.api.PauseCommand;
import com.amazon.vizzini.mediasession.command.api.ResumeCommand;
import com.amazon.vizzini.mediasession.command.api.SeekToCommand;
import com.amazon.vizzini.mediasession.command.api.SkipCommand;
import com.amazon.vizzini.mediasession.command.api.UpdatePlayerPrefsCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionPauseCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionResumeCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionSeekToCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionSkipCommand;
import com.amazon.vizzini.mediasession.command.mediasession.MediaSessionUpdatePlayerPrefsCommand;
import com.amazon.vizzini.mediasession.focus.CurrentFocusProvider;
import com.amazon.vizzini.mediasession.focus.FocusTracker;
import com.amazon.vizzini.mediasession.focus.FocusType;
import com.amazon.vizzini.mediasession.util.FocusUtil;
import com.amazon.vizzini.mediasession.util.Function;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.mediasession.util.MultiFactory;
import com.amazon.vizzini.mediasession.util.async.FocusAcquireCountDownLatch;
import com.amazon.vizzini.mediasession.util.async.FutureBoolean;
import com.amazon.vizzini.mediasession.util.async.FutureWrapper;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * This CommandExecutor executes commands via a MediaSession.
 * @see MediaSessionCommand
 * @see com.amazon.vizzini.mediasession.command.mediasession
 */
public class MediaSessionCommandExecutor implements CommandExecutor {
    private static final String TAG = LogTag.forClass(MediaSessionCommandExecutor.class);

    private final CurrentFocusProvider mCurrentFocusProvider;
    private final MediaSessionExecutorConfiguration mConfiguration;
    /**
     * With the default constructor this is a single-thread executor, so deferred waits run one
     * after another.
     */
    private final Executor mExecutor;
    private final FocusUtil mFocusUtil;
    /**
     * Each factory yields a function rather than a command, because building the command needs the
     * target session, which may be null.
     */
    private final MultiFactory<Command, Command, Function<MediaSessionDataHolder, MediaSessionCommand>> mFactory;

    public MediaSessionCommandExecutor(MediaSessionExecutorConfiguration configuration) {
        this(new CurrentFocusProvider(), configuration);
    }

    MediaSessionCommandExecutor(CurrentFocusProvider currentFocusProvider,
            MediaSessionExecutorConfiguration configuration) {
        // Supplies the defaults: a single-thread executor, the shared FocusUtil instance and the
        // factory from registerCommandFactories.
        this(currentFocusProvider,
                configuration,
                Executors.newSingleThreadExecutor(),
                FocusUtil.getInstance(),
                registerCommandFactories());
    }

    MediaSessionCommandExecutor(CurrentFocusProvider currentFocusProvider,
            MediaSessionExecutorConfiguration configuration,
            Executor executor,
            FocusUtil focusUtil,
            MultiFactory<Command, Command, Function<MediaSessionDataHolder, MediaSessionCommand>> factory) {
        mCurrentFocusProvider = currentFocusProvider;
        mConfiguration = configuration;
        mExecutor = executor;
        mFocusUtil = focusUtil;
        mFactory = factory;

        // get() yields null when the configuration kept the Builder's default empty WeakReference.
        MediaSessionMetricsUtil.init(configuration.getCommandExecutorConfiguration().getContext().get());

        // Only the current-focus provider is registered here; packageHasFocus reads it in execute.
        focusUtil.addFocusObserver(currentFocusProvider,
                configuration.getCommandExecutorConfiguration().getFocusTrackers());
    }

    @Override
    public boolean supportsCommand(Command command) {
        return mFactory.supports(command);
    }

    @Override
    public Future<Boolean> execute(Command command) {
        Future<Boolean> result;

        // Unsupported commands return a completed false future without querying the queue.
        if (!supportsCommand(command)) {
            Log.e(TAG, "Attempting to execute command not supported by MediaSession: " + command);
            result = FutureBoolean.FALSE;
        } else {
            // The queue is fetched here for the target and fetched again in
            // enqueueMediaSessionCommand. The command therefore goes to whichever queue the
            // provider returns at enqueue time.
            MediaSessionDataHolder target = getTargetSession();

            // The factory function receives the target even when it is null, so each registered
            // function must accept a null session.
            final MediaSessionCommand mediaSessionCommand = mFactory.create(command.getClass(), command).call(target);

            // The checks run in order. A null target or background support skips the focus check
            // entirely, and only the last branch defers.
            if (target == null) {
                Log.i(TAG, "Null target session, don't wait for focus");
                result = enqueueMediaSessionCommand(mediaSessionCommand);
            } else if (target.supportsBackgroundMediaSession()){
                Log.i(TAG, "Package supports background commands, execute: " + target.getPackageName());
                result = enqueueMediaSessionCommand(mediaSessionCommand);
            } else if (mFocusUtil.packageHasFocus(target.getPackageName(),
                    mConfiguration.getCommandExecutorConfiguration().getFocusTrackers().keySet(),
                    mCurrentFocusProvider)) {
                Log.i(TAG, "Package already has all the required focus, execute: " + target.getPackageName());
                result = enqueueMediaSessionCommand(mediaSessionCommand);
            } else {
                Log.i(TAG, "Package doesn't support background commands, waiting for focus.");

                final HashMap<FocusType, FocusTracker> focusTrackers =
                        mConfiguration.getCommandExecutorConfiguration().getFocusTrackers();
                final FocusAcquireCountDownLatch focusAcquireCountDownLatch =
                        new FocusAcquireCountDownLatch(focusTrackers.keySet(), target.getPackageName());
                // Registered before the task is queued, so focus gained while the task waits for
                // the executor still counts down the latch.
                mFocusUtil.addFocusObserver(focusAcquireCountDownLatch, focusTrackers);

                // A wrapper is needed because waitForFocusAcquire itself returns the queue's
                // Future, which exists only after the wait. The caller gets this placeholder now,
                // and set fills it in later.
                final FutureWrapper<Boolean> futureWrapper = new FutureWrapper<>();
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Future<Boolean> futureResult = MediaSessionCommandExecutor.this.waitForFocusAcquire(
                                focusAcquireCountDownLatch, focusTrackers, mediaSessionCommand);
                        // Hands the queue's future, or a false future, to the wrapper once the
                        // wait and enqueue have finished on the executor thread.
                        futureWrapper.set(futureResult);
                    }
                });

                result = futureWrapper;
            }
        }

        return result;
    }

    /**
     * @return the target session of the provided queue, or null if no queue is provided
     */
    public MediaSessionDataHolder getTargetSession() {
        // The provider is asked on every call, so a null queue yields a null target and the
        // null-target branch in execute.
        MediaSessionCommandQueue queue = mConfiguration.getQueueProvider().getQueue();
        if (queue == null) {
            Log.w(TAG, "Null queue provided, can't get target session.");
            return null;
        } else {
            return queue.getTargetSession();
        }
    }

    /**
     * Actual work method. Waits on the given FocusAcquireCountDownLatch then executes the command.
     * Cleans up the focus observer afterwards.
     * @return the future
     */
    Future<Boolean> waitForFocusAcquire(final FocusAcquireCountDownLatch countDownLatch,
            final HashMap<FocusType, FocusTracker> focusTrackers,
            MediaSessionCommand command) {

        Future<Boolean> result;

        try {
            // await returns false on timeout. With the Builder defaults, this means at most 1000
            // ms before enqueueing anyway.
            boolean focusAcquired = countDownLatch.getCountDownLatch().await(
                    mConfiguration.getCommandExecutorConfiguration().getMaxExecutionDelay(),
                    mConfiguration.getCommandExecutorConfiguration().getMaxExecutionDelayTimeUnit());
            Log.i(TAG, "Finished waiting for focus, focus acquired: " + focusAcquired + ". Executing command.");
            // Enqueues whether or not focus arrived; focusAcquired is only logged.
            result = enqueueMediaSessionCommand(command);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared before returning a false future.
            Thread.currentThread().interrupt();
            Log.e(TAG, "Interrupted waiting for target to acquire focus, will not execute.");
            result = FutureBoolean.FALSE;
        } finally {
            // Removes the latch observer on every path, using the same trackers map it was added
            // with.
            mFocusUtil.removeFocusObserver(countDownLatch, focusTrackers);
        }

        return result;
    }

    /**
     * Enqueue the given {@link MediaSessionCommand} in the current {@link MediaSessionCommandQueue}, if one is
     * provided in the configuration.
     * @param mediaSessionCommand the MediaSessionCommand to enqueue
     * @return the Future returned by the queue, or a false Future if no queue is provided
     */
    Future<Boolean> enqueueMediaSessionCommand(MediaSessionCommand mediaSessionCommand) {
        Future<Boolean> result;
        // Re-fetches the queue so a command deferred for focus goes to the queue current at the
        // moment it is enqueued.
        MediaSessionCommandQueue queue = mConfiguration.getQueueProvider().getQueue();

        if (queue == null) {
            Log.w(TAG, "Null queue provided, can't execute media session command: " + mediaSessionCommand);
            result = FutureBoolean.FALSE;
        } else {
            // Returns the queue's own future, so when it completes depends on the queue.
            result = queue.enqueueCommand(mediaSessionCommand);
        }

        return result;
    }

    static MultiFactory<Command, Command,
                            Function<MediaSessionDataHolder, MediaSessionCommand>>
            registerCommandFactories() {
        MultiFactory<Command, Command, Function<MediaSessionDataHolder, MediaSessionCommand>> factory =
                new MultiFactory<>();
        // Five command classes are mapped here; any other class is not registered with this
        // factory.
        factory.register(PauseCommand.class, MediaSessionPauseCommand.FACTORY);
        factory.register(ResumeCommand.class, MediaSessionResumeCommand.FACTORY);
        factory.register(SeekToCommand.class, MediaSessionSeekToCommand.FACTORY);
        factory.register(SkipCommand.class, MediaSessionSkipCommand.FACTORY);
        factory.register(UpdatePlayerPrefsCommand.class, MediaSessionUpdatePlayerPrefsCommand.FACTORY);
        return factory;
    }

    /**
     * Interface for resolving a {@link MediaSessionCommandQueue}
     */
    public interface QueueProvider {
        /**
         * @return a queue to enqueue commands on; null for no enqueue
         */
        MediaSessionCommandQueue getQueue();
    }
}
