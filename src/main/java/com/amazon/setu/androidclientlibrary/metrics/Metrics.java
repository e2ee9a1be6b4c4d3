/*
 * Holds the counter names passed to MetricsHelper.record; the private constructor leaves only the
 * string constants usable.
 */
package com.amazon.setu.androidclientlibrary.metrics;

/**
 * The set of metrics
 */
public final class Metrics {
    private Metrics() {
    }

    public static final String GET_ADS_REQUESTS = "GetAdsRequests";
    public static final String DEVICE_ATTRIBUTES_COUNT = "DeviceAttributesCount";
    public static final String DEVICE_ATTRIBUTES_SUCCESS = "DeviceAttributesSuccess";
    /**
     * RemoteDataSource records this as 1 when a call returns at least one ad and 0 otherwise,
     * including on failure.
     */
    public static final String GET_ADS_SUCCESS = "GetAdsSuccess";
    public static final String GET_ADS_LATENCY = "GetAdsLatency";
    public static final String GET_ADS_GETS_NULL_RESPONSE = "GetAdsGetsNullResponse";
    public static final String OPF_REGION_UNKNOWN = "OPFRegionUnknown";
}
