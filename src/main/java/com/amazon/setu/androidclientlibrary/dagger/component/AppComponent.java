/*
 * Exposes the three objects AdManagerV2 reads from the dependency graph: the remote data source,
 * the metrics helper and the device attribute manager.
 */
package com.amazon.setu.androidclientlibrary.dagger.component;

import com.amazon.admanager.attributes.DeviceAttributeManager;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

public interface AppComponent {
    RemoteDataSource getRemoteDataSource();

    MetricsHelper getMetricHelper();

    DeviceAttributeManager getDeviceAttributeManager();
}
