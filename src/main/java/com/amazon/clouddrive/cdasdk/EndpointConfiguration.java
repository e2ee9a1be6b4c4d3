package com.amazon.clouddrive.cdasdk;

/**
 * Base URLs of the services the client calls.
 */
public interface EndpointConfiguration {
    String getMetadataUrl();

    String getContentUrl();

    String getThumbnailUrl();

    String getPromptoServiceUrl();

    String getApsServiceUrl();

    String getCdrsServiceUrl();

    String getDpsServiceUrl();

    String getSuliServiceUrl();
}
