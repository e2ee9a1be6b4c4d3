package com.amazon.ftv.ambient.ambientphotos.event;

import com.amazon.ftv.ambient.ambientphotos.uss.ProviderCollections;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Json Structure for the provider collections report and changed events.
 * Represented as a list of ProviderCollections.
 */
@Getter
@Setter
@Builder
@EqualsAndHashCode
public class ProviderCollectionsEvent {
    /**
     * This uses the same providerCollections key as the directive, so the event and the directive
     * share one JSON shape.
     */
    @SerializedName("providerCollections")
    private List<ProviderCollections> providerCollections;
}
