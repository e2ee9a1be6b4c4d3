/*
 * Assembles a WeblabManager from six injected values by passing them to
 * MetricsModule.provideWeblabManager: a Context, an AccountInfo, a Logger, a MinervaMetrics, a
 * SystemUtil and an Integer version code. get() resolves every provider in argument order on each
 * call and unboxes the version code to an int before the module runs. A null from the module is
 * turned into NullPointerException, so callers can rely on receiving a non-null manager.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideWeblabManagerFactory implements Factory<WeblabManager> {
    private final MetricsModule module;
    private final Provider<Context> contextProvider;
    private final Provider<AccountInfo> accountInfoProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<MinervaMetrics> metricsProvider;
    private final Provider<SystemUtil> systemUtilProvider;
    /**
     * The version code is boxed because a Provider holds objects, and this provider must supply a
     * non-null Integer because get() unboxes it.
     */
    private final Provider<Integer> versionCodeProvider;

    public MetricsModule_ProvideWeblabManagerFactory(MetricsModule module, Provider<Context> contextProvider, Provider<AccountInfo> accountInfoProvider, Provider<Logger> loggerProvider, Provider<MinervaMetrics> metricsProvider, Provider<SystemUtil> systemUtilProvider, Provider<Integer> versionCodeProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.accountInfoProvider = accountInfoProvider;
        this.loggerProvider = loggerProvider;
        this.metricsProvider = metricsProvider;
        this.systemUtilProvider = systemUtilProvider;
        this.versionCodeProvider = versionCodeProvider;
    }

    @Override
    public WeblabManager get() {
        // Java evaluates arguments left to right, so the providers are queried in the order
        // listed, with the version code last. A null Integer there throws NullPointerException
        // during intValue(), before the module method is reached.
        return provideWeblabManager(this.module, this.contextProvider.get(), this.accountInfoProvider.get(), this.loggerProvider.get(), this.metricsProvider.get(), this.systemUtilProvider.get(), this.versionCodeProvider.get().intValue());
    }

    public static MetricsModule_ProvideWeblabManagerFactory create(MetricsModule module, Provider<Context> contextProvider, Provider<AccountInfo> accountInfoProvider, Provider<Logger> loggerProvider, Provider<MinervaMetrics> metricsProvider, Provider<SystemUtil> systemUtilProvider, Provider<Integer> versionCodeProvider) {
        return new MetricsModule_ProvideWeblabManagerFactory(module, contextProvider, accountInfoProvider, loggerProvider, metricsProvider, systemUtilProvider, versionCodeProvider);
    }

    /**
     * Takes the version code as a primitive int, so a caller that bypasses the factory passes a
     * value that is already unboxed.
     */
    public static WeblabManager provideWeblabManager(MetricsModule instance, Context context, AccountInfo accountInfo, Logger logger, MinervaMetrics metrics, SystemUtil systemUtil, int versionCode) {
        return Preconditions.checkNotNull(instance.provideWeblabManager(context, accountInfo, logger, metrics, systemUtil, versionCode), "Cannot return null from a non-@Nullable @Provides method");
    }
}
