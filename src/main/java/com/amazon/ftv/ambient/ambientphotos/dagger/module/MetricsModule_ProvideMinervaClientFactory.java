/*
 * Obtains the AmazonMinerva client by handing an Android Context from contextProvider to
 * MetricsModule.provideMinervaClient. Unlike the sibling factories in this package, it applies no
 * null check, so whatever the module returns, null included, goes straight to the caller.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricsModule_ProvideMinervaClientFactory implements Factory<AmazonMinerva> {
    private final MetricsModule module;
    private final Provider<Context> contextProvider;

    public MetricsModule_ProvideMinervaClientFactory(MetricsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AmazonMinerva get() {
        // The Context is requested from contextProvider on each get() and is never stored by the
        // factory.
        return provideMinervaClient(this.module, this.contextProvider.get());
    }

    public static MetricsModule_ProvideMinervaClientFactory create(MetricsModule module, Provider<Context> contextProvider) {
        return new MetricsModule_ProvideMinervaClientFactory(module, contextProvider);
    }

    public static AmazonMinerva provideMinervaClient(MetricsModule instance, Context context) {
        return instance.provideMinervaClient(context);
    }
}
