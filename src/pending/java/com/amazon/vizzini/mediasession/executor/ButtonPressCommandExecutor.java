/*
 * Runs playback commands by turning each generic Command into a button-press command and firing it
 * at a package chosen by the configured TargetPackageProvider. Both focus providers are registered
 * with FocusUtil at construction, so they follow focus changes on the configured trackers. If the
 * target package already holds every tracked focus type, or no target is found, the command runs
 * at once on the caller's thread. Otherwise a FocusAcquireCountDownLatch observer is registered,
 * and a task on the executor waits up to the configured maximum delay, presses the button anyway,
 * and then removes the observer.
 */
package com.amazon.vizzini.mediasession.executor;

import android.util.Log;

import com.amazon.vizzini.mediasession.command.api.Command;
import com.amazon.vizzini.mediasession.command.api.PauseCommand;
import com.amazon.vizzini.mediasession.command.api.ResumeCommand;
import com.amazon.vizzini.mediasession.command.api.SeekToCommand;
import com.amazon.vizzini.mediasession.command.buttonpress.ButtonPressCommand;
import com.amazon.vizzini.mediasession.command.buttonpress.ButtonPressPauseCommand;
import com.amazon.vizzini.mediasession.command.buttonpress.ButtonPressResumeCommand;
import com.amazon.vizzini.mediasession.command.buttonpress.ButtonPressSeekToCommand;
import com.amazon.vizzini.mediasession.focus.CurrentFocusProvider;
import com.amazon.vizzini.mediasession.focus.FocusTracker;
import com.amazon.vizzini.mediasession.focus.FocusType;
import com.amazon.vizzini.mediasession.focus.IgnoringCurrentFocusProvider;
import com.amazon.vizzini.mediasession.util.FocusUtil;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.mediasession.util.MultiFactory;
import com.amazon.vizzini.mediasession.util.async.FocusAcquireCountDownLatch;
import com.amazon.vizzini.mediasession.util.async.FutureBoolean;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * This CommandExecutor executes commands by "pushing buttons" based on
 * static data from a wrapped Command.
 * @see com.amazon.vizzini.mediasession.command.buttonpress
 */
public class ButtonPressCommandExecutor implements CommandExecutor {
    private static final String TAG = LogTag.forClass(ButtonPressCommandExecutor.class);

    /**
     * Runs the deferred focus waits; with the default single-thread executor, these waits run one
     * at a time in the order they were submitted.
     */
    private final Executor mExecutor;
    private final CurrentFocusProvider mCurrentFocusProvider;
    private final IgnoringCurrentFocusProvider mIgnoringCurrentFocusProvider;
    private final ButtonPressExecutorConfiguration mConfiguration;
    private final FocusUtil mFocusUtil;
    /**
     * Maps a Command class to a factory that builds the matching ButtonPressCommand; it also
     * answers supportsCommand.
     */
    private final MultiFactory<Command, Command, ButtonPressCommand> mFactory;

    public ButtonPressCommandExecutor(ButtonPressExecutorConfiguration configuration) {
        // The ignoring provider is built from the configured packages to ignore, so the
        // TargetPackageProvider can pick a target that skips those packages.
        this(new CurrentFocusProvider(),
                new IgnoringCurrentFocusProvider(
                        configuration.getCommandExecutorConfiguration().getPackagesToIgnore()),
                configuration);
    }

    ButtonPressCommandExecutor(CurrentFocusProvider currentFocusProvider,
            IgnoringCurrentFocusProvider ignoringCurrentFocusProvider,
            ButtonPressExecutorConfiguration configuration) {
        // Supplies the defaults: a single-thread executor, the shared FocusUtil instance and the
        // factory from registerCommandFactories.
        this(currentFocusProvider,
                ignoringCurrentFocusProvider,
                configuration,
                Executors.newSingleThreadExecutor(),
                FocusUtil.getInstance(),
                registerCommandFactories());
    }

    ButtonPressCommandExecutor(CurrentFocusProvider currentFocusProvider,
            IgnoringCurrentFocusProvider ignoringCurrentFocusProvider,
            ButtonPressExecutorConfiguration configuration,
            Executor executor,
            FocusUtil focusUtil,
            MultiFactory<Command, Command, ButtonPressCommand> factory) {
        mCurrentFocusProvider = currentFocusProvider;
        mIgnoringCurrentFocusProvider = ignoringCurrentFocusProvider;
        mConfiguration = configuration;
        mExecutor = executor;
        mFocusUtil = focusUtil;
        mFactory = factory;

        // get() yields null when the configuration kept the Builder's default empty WeakReference.
        MediaSessionMetricsUtil.init(configuration.getCommandExecutorConfiguration().getContext().get());

        // Both providers must observe the trackers before any execute call, because
        // packageHasFocus and the TargetPackageProvider read their state.
        focusUtil.addFocusObserver(currentFocusProvider,
                configuration.getCommandExecutorConfiguration().getFocusTrackers());
        focusUtil.addFocusObserver(ignoringCurrentFocusProvider,
                configuration.getCommandExecutorConfiguration().getFocusTrackers());
    }

    @Override
    public boolean supportsCommand(Command command) {
        return mFactory.supports(command);
    }

    @Override
    public Future<Boolean> execute(final Command command) {
        Future<Boolean> result;

        // Unsupported commands return a completed false future without touching the factory or
        // focus state.
        if (!supportsCommand(command)) {
            Log.e(TAG, "Attempting to execute command not supported by button press: " + command);
            result = FutureBoolean.FALSE;
        } else {
            // The lookup uses the command's runtime class, so it only succeeds for classes
            // registered in registerCommandFactories.
            final ButtonPressCommand buttonPressCommand = mFactory.create(command.getClass(), command);
            final String targetPackage = mConfiguration.getTargetPackageProvider().getTargetPackage(
                    mCurrentFocusProvider, mIgnoringCurrentFocusProvider);

            // A null target short-circuits the focus check, and the command then runs with a null
            // package.
            if (targetPackage == null || mFocusUtil.packageHasFocus(targetPackage,
                    mConfiguration.getCommandExecutorConfiguration().getFocusTrackers().keySet(),
                    mCurrentFocusProvider)) {
                Log.i(TAG, "No target package or package already has all the required types of focus, execute. Package: " + targetPackage);
                // Executes synchronously on the caller's thread and wraps the boolean in an
                // already completed future.
                result = buttonPressCommand.execute(targetPackage) ? FutureBoolean.TRUE : FutureBoolean.FALSE;
            } else {
                Log.i(TAG, "Target package doesn't have all required types of focus, waiting for package to acquire focus: " + targetPackage);
                final HashMap<FocusType, FocusTracker> focusTrackers =
                        mConfiguration.getCommandExecutorConfiguration().getFocusTrackers();
                final FocusAcquireCountDownLatch focusAcquireCountDownLatch =
                        new FocusAcquireCountDownLatch(focusTrackers.keySet(), targetPackage);
                // The observer is registered on the caller's thread before the task is queued.
                // Focus gained while the task still sits in the executor queue therefore still
                // counts down the latch.
                mFocusUtil.addFocusObserver(focusAcquireCountDownLatch, focusTrackers);

                // A FutureTask lets the caller hold a Future that completes only when
                // waitForFocusAcquire returns on the executor thread.
                FutureTask<Boolean> futureTaskResult = new FutureTask<>(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ButtonPressCommandExecutor.this.waitForFocusAcquire(
                                focusAcquireCountDownLatch, focusTrackers, buttonPressCommand, targetPackage);
                    }
                });
                mExecutor.execute(futureTaskResult);
                result = futureTaskResult;
            }
        }

        return result;
    }

    /**
     * Actual work method. Waits on the given CountDownLatch then executes the command.
     * Cleans up the focus observer afterwards.
     * @return true if the command was executed successfully, false otherwise
     */
    boolean waitForFocusAcquire(final FocusAcquireCountDownLatch countDownLatch,
            final HashMap<FocusType, FocusTracker> focusTrackers,
            ButtonPressCommand command,
            String targetPackage) {
        boolean result = true;

        try {
            // await returns false on timeout rather than throwing. With the Builder defaults, this
            // means at most 1000 ms before the command runs anyway.
            boolean focusAcquired = countDownLatch.getCountDownLatch().await(
                    mConfiguration.getCommandExecutorConfiguration().getMaxExecutionDelay(),
                    mConfiguration.getCommandExecutorConfiguration().getMaxExecutionDelayTimeUnit());
            Log.i(TAG, "Finished waiting for focus, focus acquired: " + focusAcquired + ". Executing command.");
            // Runs whether or not focus arrived; focusAcquired is only logged.
            result = command.execute(targetPackage);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so code further up the executor
            // thread can see the interruption.
            Thread.currentThread().interrupt();
            Log.e(TAG, "Interrupted waiting for target to acquire focus, will not execute.");
            result = false;
        } finally {
            // Removes the latch observer with the same trackers map on every path, including when
            // execute throws, so observers do not pile up on FocusUtil.
            mFocusUtil.removeFocusObserver(countDownLatch, focusTrackers);
        }

        return result;
    }

    static MultiFactory<Command, Command, ButtonPressCommand> registerCommandFactories() {
        MultiFactory<Command, Command, ButtonPressCommand> factory = new MultiFactory<>();
        factory.register(PauseCommand.class, ButtonPressPauseCommand.FACTORY);
        factory.register(ResumeCommand.class, ButtonPressResumeCommand.FACTORY);
        // SeekTo is registered with an extra SUPPORTS_COMMAND argument next to its factory; Pause
        // and Resume are registered with their factory alone.
        factory.register(SeekToCommand.class,
                ButtonPressSeekToCommand.FACTORY, ButtonPressSeekToCommand.SUPPORTS_COMMAND);
        return factory;
    }

    /**
     * Resolves a target package to execute button pressing on.
     */
    public interface TargetPackageProvider {
        /**
         * @return null if no specific target package can be found
         */
        String getTargetPackage(CurrentFocusProvider currentFocusProvider,
                IgnoringCurrentFocusProvider ignoringCurrentFocusProvider);
    }
}
