/*
 * Gson data holder for the provider-collections directive payload, wrapping a list of
 * ProviderCollections; Lombok adds accessors, a builder, an all-arguments constructor, equals and
 * hashCode.
 */
package com.amazon.ftv.ambient.ambientphotos.directive;

import com.amazon.ftv.ambient.ambientphotos.uss.ProviderCollections;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Json Structure for {@value AlexaCollectionSettingsDirectiveHandler#SET_PROVIDER_COLLECTIONS_DIRECTIVE_NAME} directive.
 * Contains list of ProviderCollections.
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@EqualsAndHashCode
public class SetProviderCollectionsDirective {
    /**
     * Bound to the JSON key providerCollections; equals compares this list element by element.
     */
    @SerializedName("providerCollections")
    private List<ProviderCollections> providerCollections;
}
