package com.amazon.alexa.datastore.client.utils.metrics;

/**
 * Which client entry a data-store metric event came through (value of the DS_Ingress field).
 */
public enum DataStoreIngress {
    DataStoreClient,
    PackageManagerClient,
    NativeClient
}
