/*
 * Supplies a MinervaMetrics object for the Prompto overall-success metric by handing a Logger, a
 * MinervaMetricsWriter and an ArcusSamplingRateControllerProvider to the module's matching provide
 * method. The constructor or create captures the module and three providers. get resolves them and
 * routes the values through the static helper, which makes the module call. Nothing is cached in
 * this class, so each get call produces a fresh module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallSuccessFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	/**
	 * The providers are kept instead of their values, so each dependency is fetched only when get
	 * runs, not when the factory is built.
	 */
	private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallSuccessFactory(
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
		// On every call the logger, writer and controller providers are resolved in that order,
		// because Java evaluates arguments left to right. Their values reach the module unchecked,
		// so a null from one of them arrives as null.
		return provideMinervaMetricsAmbientPromptoOverallSuccess(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallSuccessFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
			Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallSuccessFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
	}

	/**
	 * Static route to the module method for values already resolved; get delegates here, so both
	 * paths use the same call.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientPromptoOverallSuccess(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
		return instance.provideMinervaMetricsAmbientPromptoOverallSuccess(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
	}
}
