/*
 * A plain Jackson data holder: each field maps to the JSON property named in its annotation,
 * Lombok supplies accessors, equals and hashCode, and properties absent from a reply stay null.
 */
package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * One node (file, folder or collection) of a customer's drive.
 */
@Data
public class NodeInfo {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("ownerId")
    private String ownerId;

    @JsonProperty("kind")
    private String kind;

    @JsonProperty("contentProperties")
    private ContentProperties contentProperties;

    @JsonProperty("collectionProperties")
    private CollectionProperties collectionProperties;
}
