// Stand-in for the Minerva metrics SDK's predefined device fields (com.amazon.minerva.client.common.api).
package com.amazon.minerva.client.common.api;

public enum Predefined {
    COUNTRY_OF_RESIDENCE,
    PLATFORM,
    OTA_GROUP_NAME
}
