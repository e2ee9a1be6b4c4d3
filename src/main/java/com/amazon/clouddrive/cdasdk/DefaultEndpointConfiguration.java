package com.amazon.clouddrive.cdasdk;

/**
 * The endpoints a new client starts with, before account endpoint discovery replaces them.
 * The host comes from the setting (system property) {@value #ENDPOINT_SETTING}.
 */
public class DefaultEndpointConfiguration extends SpecificEndpointConfiguration {
    public static final String ENDPOINT_SETTING = "cdasdk.endpoint";
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public DefaultEndpointConfiguration() {
        this(System.getProperty(ENDPOINT_SETTING, DEFAULT_BASE_URL));
    }

    DefaultEndpointConfiguration(String baseUrl) {
        super(fromBaseUrl(baseUrl).getMetadataUrl(), fromBaseUrl(baseUrl).getContentUrl(),
                fromBaseUrl(baseUrl).getThumbnailUrl(), fromBaseUrl(baseUrl).getPromptoServiceUrl(),
                fromBaseUrl(baseUrl).getApsServiceUrl(), fromBaseUrl(baseUrl).getCdrsServiceUrl(),
                fromBaseUrl(baseUrl).getDpsServiceUrl(), fromBaseUrl(baseUrl).getSuliServiceUrl());
    }
}
