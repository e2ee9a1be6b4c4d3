// Stand-in for the metrics upload client (Minerva, com.amazon.minerva.client.api), which is not in
// this tree: events are logged, not uploaded. Smallest version for the ads part (setu, firemetrics);
// the screensaver part owns this package.
package com.amazon.minerva.client.api;

/** Values the client fills in itself when an event asks for them. */
public enum Predefined {
    BUILD_TYPE, COUNTRY_OF_RESIDENCE, CUSTOMER_ID, DEVICE_ID, DEVICE_LANGUAGE, DEVICE_TYPE, HARDWARE,
    MARKETPLACE_ID, MODEL, OTA_GROUP_NAME, PLATFORM, SOFTWARE_VERSION
}
