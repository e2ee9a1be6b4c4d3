/*
 * Reply to a screensaver or wallpaper settings read, which Jackson fills from the
 * providerCollections array.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class GetSettingsResponse {

    @JsonProperty("providerCollections")
    private List<ProviderCollection> providerCollections;

}
