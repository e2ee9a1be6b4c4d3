/*
 * Supplies a MinervaMetrics object for the overall-success metric by handing a Logger, a
 * MinervaMetricsWriter and an ArcusSamplingRateControllerProvider to the module's matching provide
 * method. The constructor or create records the module and three providers. get resolves those
 * providers and routes their values through the static helper, which performs the module call.
 * Nothing is cached here, so each get call builds its result through the module again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallSuccessFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	/**
	 * All three dependencies are held as providers, so their values are fetched only when get
	 * runs, not when the factory is built.
	 */
	private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallSuccessFactory(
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
		// Arguments are evaluated left to right, so the logger, writer and controller providers
		// are resolved in that order on each call. Their values reach the module unchecked, so a
		// null from any provider arrives there as null.
		return provideMinervaMetricsAmbientOneLensOverallSuccess(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallSuccessFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallSuccessFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
	}

	/**
	 * Static form of the module call for callers that already hold resolved values; get delegates
	 * here, so both paths run the same call.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientOneLensOverallSuccess(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
		return instance.provideMinervaMetricsAmbientOneLensOverallSuccess(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
	}
}
