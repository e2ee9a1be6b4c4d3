/*
 * Supplies a MinervaMetrics object for the overall-time metric by passing a resolved Logger,
 * MinervaMetricsWriter and ArcusSamplingRateControllerProvider to the module's matching provide
 * method. The constructor or create fixes the module and three providers. get resolves them and
 * delegates through the static helper, which calls the module. This class holds no result, so
 * whether callers share an object is decided by the module method and the providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallTimeFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	/**
	 * Held as a provider, so the controller is obtained only when get runs and may differ between
	 * calls if the provider returns different objects.
	 */
	private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallTimeFactory(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		this.module = module;
		this.loggerProvider = loggerProvider;
		this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
		this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
	}

	@Override
	public MinervaMetrics get() {
		// The providers are resolved left to right on every call, and their values reach the
		// module without checks, so a null from any of them is passed on as null.
		return provideMinervaMetricsAmbientOneLensOverallTime(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallTimeFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallTimeFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
	}

	/**
	 * Direct route to the module method for values already resolved; get uses it too, keeping a
	 * single call into the module.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientOneLensOverallTime(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
		return instance.provideMinervaMetricsAmbientOneLensOverallTime(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
	}
}
