/*
 * Stand-in for the device metrics service (DCM) client: events are not uploaded, each recorded
 * event is logged (tag Stub) with its program, source and values.
 */
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private final String packageName;

    private AndroidMetricsFactoryImpl(Context context) {
        packageName = context.getPackageName();
    }

    public static MetricsFactory getInstance(Context context) {
        return new AndroidMetricsFactoryImpl(context);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new LoggedMetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent metricEvent) {
        Log.i("Stub", "MetricsFactory.record " + packageName + " " + metricEvent);
    }

    private static final class LoggedMetricEvent implements MetricEvent {
        private final String program;
        private final String source;
        private final Map<String, Object> values = new LinkedHashMap<>();

        LoggedMetricEvent(String program, String source) {
            this.program = program;
            this.source = source;
        }

        @Override
        public void addCounter(String name, double value) {
            values.put(name, value);
        }

        @Override
        public void addTimer(String name, double value) {
            values.put(name, value);
        }

        @Override
        public void addString(String name, String value) {
            values.put(name, value);
        }

        @Override
        public String toString() {
            return program + "/" + source + " " + values;
        }
    }
}
