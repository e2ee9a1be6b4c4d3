package com.amazon.clouddrive.cdasdk;

/**
 * The endpoints a new client starts with, before account endpoint discovery replaces them: every
 * service under one host, at the service paths the app derives them with. The host comes from
 * the setting (system property) {@value #ENDPOINT_SETTING}.
 */
public class DefaultEndpointConfiguration extends SpecificEndpointConfiguration {
    public static final String ENDPOINT_SETTING = "cdasdk.endpoint";
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public DefaultEndpointConfiguration() {
        this(System.getProperty(ENDPOINT_SETTING, DEFAULT_BASE_URL));
    }

    DefaultEndpointConfiguration(String baseUrl) {
        super(withSlash(baseUrl) + "drive/v1/", withSlash(baseUrl) + "drive/v1/",
                withSlash(baseUrl) + "drive/v1/", withSlash(baseUrl) + "drive/v2/photosGroups/",
                withSlash(baseUrl) + "photoapp/", withSlash(baseUrl) + "drive/v2/",
                withSlash(baseUrl) + "drive/v2/device-personalization/",
                withSlash(baseUrl) + "photoapp/apacs/");
    }

    private static String withSlash(String baseUrl) {
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
