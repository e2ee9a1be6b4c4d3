/*
 * Supplies a MinervaMetrics object for remote-config sync errors by giving a resolved Logger and
 * MinervaMetricsWriter to the module's matching provide method. This variant takes no
 * sampling-rate controller. The constructor or create stores the module and two providers, and get
 * resolves them on each request without caching anything in this class.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientRemoteConfigSyncErrorFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientRemoteConfigSyncErrorFactory(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
		this.module = module;
		this.loggerProvider = loggerProvider;
		this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
	}

	@Override
	public MinervaMetrics get() {
		// The logger provider is resolved before the writer provider on every call, and both
		// values go to the module unchecked, so a null from either provider reaches it as null.
		return provideMinervaMetricsAmbientRemoteConfigSyncError(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientRemoteConfigSyncErrorFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientRemoteConfigSyncErrorFactory(module, loggerProvider, minervaMetricsWriterProvider);
	}

	/**
	 * Static form of the module call for values already in hand; get delegates here, so both paths
	 * share a single call into the module.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientRemoteConfigSyncError(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
		return instance.provideMinervaMetricsAmbientRemoteConfigSyncError(logger, minervaMetricsWriter);
	}
}
