/*
 * Supplies a MinervaMetrics object for interactive-art events by passing a resolved Logger and
 * MinervaMetricsWriter to the module's matching provide method. Unlike the sampled variants, it
 * needs no sampling-rate controller. The constructor or create stores the module and two
 * providers, and get resolves them on each request, with no caching in this class.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientInteractiveArtEventsFactory
		implements Factory<MinervaMetrics> {
	private final MinervaMetricsModule module;

	private final Provider<Logger> loggerProvider;

	private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

	public MinervaMetricsModule_ProvideMinervaMetricsAmbientInteractiveArtEventsFactory(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
		this.module = module;
		this.loggerProvider = loggerProvider;
		this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
	}

	@Override
	public MinervaMetrics get() {
		// Both providers are resolved on every call, logger first and then writer, and their
		// values go to the module without checks, so a null from a provider reaches it unchanged.
		return provideMinervaMetricsAmbientInteractiveArtEvents(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get());
	}

	public static MinervaMetricsModule_ProvideMinervaMetricsAmbientInteractiveArtEventsFactory create(
			MinervaMetricsModule module, Provider<Logger> loggerProvider,
			Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
		return new MinervaMetricsModule_ProvideMinervaMetricsAmbientInteractiveArtEventsFactory(module, loggerProvider, minervaMetricsWriterProvider);
	}

	/**
	 * Static path to the module call for callers with values already in hand; get delegates here,
	 * so the module method has one call site in this class.
	 */
	public static MinervaMetrics provideMinervaMetricsAmbientInteractiveArtEvents(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
		return instance.provideMinervaMetricsAmbientInteractiveArtEvents(logger, minervaMetricsWriter);
	}
}
