package com.amazon.clouddrive.cdasdk;

/**
 * Endpoints of the development stage. The host comes from the setting (system property)
 * {@value #DEVO_ENDPOINT_SETTING}, else from {@value DefaultEndpointConfiguration#ENDPOINT_SETTING}.
 */
public class DevoEndpointConfiguration extends DefaultEndpointConfiguration {
    public static final String DEVO_ENDPOINT_SETTING = "cdasdk.devo.endpoint";

    public DevoEndpointConfiguration() {
        super(System.getProperty(DEVO_ENDPOINT_SETTING,
                System.getProperty(ENDPOINT_SETTING, DEFAULT_BASE_URL)));
    }
}
