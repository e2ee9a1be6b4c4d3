package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * The query of a collection node: which folders it takes its photos from.
 */
@Data
public class CollectionProperties {
    @JsonProperty("query")
    private Query query;

    @Data
    public static class Query {
        @JsonProperty("include")
        private List<Include> include;
    }

    @Data
    public static class Include {
        @JsonProperty("folderIds")
        private List<String> folderIds;
    }
}
