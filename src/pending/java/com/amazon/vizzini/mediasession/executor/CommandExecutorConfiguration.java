package com.amazon.vizzini.mediasession.executor;

import android.content.Context;

import com.amazon.vizzini.mediasession.focus.FocusTracker;
import com.amazon.vizzini.mediasession.focus.FocusType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Base configuration options for all standard CommandExecutors.
 */
public class CommandExecutorConfiguration {
    private final Set<String> mPackagesToIgnore;
    private final HashMap<FocusType, FocusTracker> mFocusTrackers;
    private final long mMaxExecutionDelay;
    private final TimeUnit mMaxExecutionDelayTimeUnit;
    private final WeakReference<Context> mContext;

    /**
     * The builder's set and map are stored by reference, not copied. Calling addPackageToIgnore or
     * addFocusTracker after build() also changes every configuration already built from that
     * builder.
     */
    private CommandExecutorConfiguration(Set<String> packagesToIgnore,
            HashMap<FocusType, FocusTracker> focusTrackers,
            long maxExecutionDelay,
            TimeUnit maxExecutionDelayTimeUnit,
            WeakReference<Context> context) {
        mPackagesToIgnore = packagesToIgnore;
        mFocusTrackers = focusTrackers;
        mMaxExecutionDelay = maxExecutionDelay;
        mMaxExecutionDelayTimeUnit = maxExecutionDelayTimeUnit;
        mContext = context;
    }

    /**
     * @return the set of packages this CommandExecutor can ignore when processing foreground focus
     */
    public Set<String> getPackagesToIgnore() {
        return mPackagesToIgnore;
    }

    /**
     * @return the focus trackers used to register this CommandExecutor for focus tracking
     */
    public HashMap<FocusType, FocusTracker> getFocusTrackers() {
        return mFocusTrackers;
    }

    /**
     * @return the time to wait for a target to gain all focus types before executing the pending command anyway
     */
    public long getMaxExecutionDelay() {
        return mMaxExecutionDelay;
    }

    /**
     * @return the unit for {@link #getMaxExecutionDelay()}
     */
    public TimeUnit getMaxExecutionDelayTimeUnit() {
        return mMaxExecutionDelayTimeUnit;
    }

    /**
     * The holder of a {@link Context} to use for any operations that require one.
     * @return the weak reference to the context
     */
    public WeakReference<Context> getContext() {
        return mContext;
    }

    /**
     * Builder for constructing CommandExecutorConfiguration objects.
     */
    public static class Builder {
        /**
         * Default wait is 1000 with the unit below, that is one second.
         */
        private static final long DEFAULT_MAX_EXECUTION_DELAY = TimeUnit.SECONDS.toMillis(1);
        private static final TimeUnit DEFAULT_MAX_EXECUTION_DELAY_TIME_UNIT = TimeUnit.MILLISECONDS;
        /**
         * Holds null, so getContext().get() returns null unless setContext is called. One instance
         * is shared by all builders.
         */
        private static final WeakReference<Context> DEFAULT_CONTEXT = new WeakReference<Context>(null);

        private final Set<String> mPackagesToIgnore;
        private final HashMap<FocusType, FocusTracker> mFocusTrackers;
        private long mMaxExecutionDelay;
        private TimeUnit mMaxExecutionDelayTimeUnit;
        private WeakReference<Context> mContext;

        public Builder() {
            mPackagesToIgnore = new HashSet<>();
            mFocusTrackers = new HashMap<>();
            mMaxExecutionDelay = DEFAULT_MAX_EXECUTION_DELAY;
            mMaxExecutionDelayTimeUnit = DEFAULT_MAX_EXECUTION_DELAY_TIME_UNIT;
            mContext = DEFAULT_CONTEXT;
        }

        public CommandExecutorConfiguration build() {
            return new CommandExecutorConfiguration(
                    mPackagesToIgnore,
                    mFocusTrackers,
                    mMaxExecutionDelay,
                    mMaxExecutionDelayTimeUnit,
                    mContext);
        }

        /**
         * Add a package name to the set of ignored packages.
         * @param packageName the package name to ignore
         * @return this Builder for chaining
         */
        public Builder addPackageToIgnore(String packageName) {
            // Duplicate package names collapse into one entry.
            mPackagesToIgnore.add(packageName);
            return this;
        }

        /**
         * Add a FocusTracker for the specified type.
         * @param focusTracker the FocusTracker to register in the configuration.
         * @return this Builder for chaining
         */
        public Builder addFocusTracker(FocusTracker focusTracker) {
            // Keyed by the tracker's focus type, so a second tracker of the same type replaces the
            // first.
            mFocusTrackers.put(focusTracker.getFocusType(), focusTracker);
            return this;
        }

        /**
         * Set the max duration to wait for focus before executing commands anyway.
         * If unset, a default is used.
         * @param maxExecutionDelay the duration time
         * @param maxExecutionDelayTimeUnit the duration time unit
         * @return this Builder for chaining
         */
        public Builder setMaxExecutionDelay(long maxExecutionDelay, TimeUnit maxExecutionDelayTimeUnit) {
            // Values are not checked. A zero or negative delay makes the latch await return
            // immediately, so the command runs without waiting.
            mMaxExecutionDelay = maxExecutionDelay;
            mMaxExecutionDelayTimeUnit = maxExecutionDelayTimeUnit;
            return this;
        }

        /**
         * Set the context to use in this configuration.
         * @param context the context for this executor
         * @return this Builder for chaining
         */
        public Builder setContext(WeakReference<Context> context) {
            // Must not be null: the executor constructors call get() on this reference.
            mContext = context;
            return this;
        }
    }
}
