/*
 * Stand-in for the Minerva metrics client's predefined dimensions.
 */
package com.amazon.minerva.client.api;

public enum Predefined {
    BUILD_TYPE,
    COUNTRY_OF_RESIDENCE,
    CUSTOMER_ID,
    DEVICE_ID,
    DEVICE_LANGUAGE,
    DEVICE_TYPE,
    HARDWARE,
    MARKETPLACE_ID,
    MODEL,
    OTA_GROUP_NAME,
    PLATFORM,
    SOFTWARE_VERSION
}
