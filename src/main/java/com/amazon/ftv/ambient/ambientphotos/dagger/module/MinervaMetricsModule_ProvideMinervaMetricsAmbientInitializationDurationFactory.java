/*
 * Supplies a MinervaMetrics object to the Dagger graph for the initialization-duration metric by
 * handing a Logger, a MinervaMetricsWriter and an ArcusSamplingRateControllerProvider to the
 * module's matching provide method. The constructor or create fixes the module and three
 * providers. get resolves those providers and passes their values through the static helper, which
 * makes the actual module call. Nothing is cached in this class, so each get call reaches the
 * module again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientInitializationDurationFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	/**
	 * Providers rather than values are held, so resolution waits until get runs and reflects
	 * whatever each provider returns at that moment.
	 */
	private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientInitializationDurationFactory(MinervaMetricsModule module,
			Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		this.module = module;
		this.loggerProvider = loggerProvider;
		this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
		this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
	}

	@Override
	public MinervaMetrics get() {
		// Java evaluates arguments left to right, so the logger, writer and sampling-rate
		// providers are resolved in that order on every call. Their values reach the module
		// unchecked, so a null from any provider arrives there as null.
		return provideMinervaMetricsAmbientInitializationDuration(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientInitializationDurationFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientInitializationDurationFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
	}

	/**
	 * Callers that already hold resolved values can call the module method directly here; get also
	 * routes through this helper, so both paths share one call.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientInitializationDuration(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
		return instance.provideMinervaMetricsAmbientInitializationDuration(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
	}
}
