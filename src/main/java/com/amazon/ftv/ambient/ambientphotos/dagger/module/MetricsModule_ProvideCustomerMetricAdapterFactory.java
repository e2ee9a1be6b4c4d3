/*
 * Supplies a CustomerMetricAdapter by fetching an AmbientContext from its provider and passing it
 * to MetricsModule.provideCustomerMetricAdapter. The factory keeps no instance, so every get()
 * call asks the provider again and runs the module method again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideCustomerMetricAdapterFactory implements Factory<CustomerMetricAdapter> {
    private final MetricsModule module;
    /**
     * This provider is only read inside get(), never at construction, so building the factory
     * never creates an AmbientContext.
     */
    private final Provider<AmbientContext> ambientContextProvider;

    public MetricsModule_ProvideCustomerMetricAdapterFactory(MetricsModule module, Provider<AmbientContext> ambientContextProvider) {
        this.module = module;
        this.ambientContextProvider = ambientContextProvider;
    }

    @Override
    public CustomerMetricAdapter get() {
        return provideCustomerMetricAdapter(this.module, this.ambientContextProvider.get());
    }

    public static MetricsModule_ProvideCustomerMetricAdapterFactory create(MetricsModule module, Provider<AmbientContext> ambientContextProvider) {
        return new MetricsModule_ProvideCustomerMetricAdapterFactory(module, ambientContextProvider);
    }

    public static CustomerMetricAdapter provideCustomerMetricAdapter(MetricsModule instance, AmbientContext context) {
        // If the module returns null, Preconditions.checkNotNull throws NullPointerException with
        // this message, so consumers never receive a null adapter.
        return Preconditions.checkNotNull(instance.provideCustomerMetricAdapter(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
