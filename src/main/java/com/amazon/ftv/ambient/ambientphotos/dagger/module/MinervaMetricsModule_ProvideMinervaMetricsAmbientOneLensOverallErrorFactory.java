/*
 * Supplies a MinervaMetrics object for the overall-error metric by giving a resolved Logger,
 * MinervaMetricsWriter and ArcusSamplingRateControllerProvider to the module's matching provide
 * method. The constructor or create captures the module and three providers. get resolves them and
 * delegates through the static helper to the module. This class keeps no result, so any sharing of
 * the returned object depends on the module method and the providers alone.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallErrorFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	/**
	 * The sampling-rate controller provider is stored like the others and resolved only inside
	 * get, never at construction.
	 */
	private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallErrorFactory(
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
		// The three providers are resolved left to right on every call, and their values pass to
		// the module unchecked, so a null from one of them arrives as null.
		return provideMinervaMetricsAmbientOneLensOverallError(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallErrorFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallErrorFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
	}

	/**
	 * Lets a caller with resolved values reach the module method without providers; get goes
	 * through here as well, so the two paths cannot drift apart.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientOneLensOverallError(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
		return instance.provideMinervaMetricsAmbientOneLensOverallError(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
	}
}
