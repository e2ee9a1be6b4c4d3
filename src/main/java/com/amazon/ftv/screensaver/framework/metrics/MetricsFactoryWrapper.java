/*
 * Resolves a MetricsFactory once, at construction. It uses the context's system service under
 * SYSTEM_SERVICE_KEY when present, else AndroidMetricsFactoryImpl.getInstance(context). get
 * returns that same object every time.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;

public class MetricsFactoryWrapper {

    private MetricsFactory metricsFactory;

    @SuppressLint("WrongConstant")
    public MetricsFactoryWrapper(Context context) {
        metricsFactory = (MetricsFactory) context
            .getSystemService(MetricsFactory.SYSTEM_SERVICE_KEY);

        if (metricsFactory == null) {
            metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        }
    }

    public MetricsFactory get(){
        return metricsFactory;
    }

}
