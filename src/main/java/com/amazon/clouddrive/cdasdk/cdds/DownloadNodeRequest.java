package com.amazon.clouddrive.cdasdk.cdds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Download of one node's content; the id goes into the path, the rest into the query.
 */
@Data
public class DownloadNodeRequest {
    @JsonIgnore
    private String id;

    @JsonProperty("ownerId")
    private String ownerId;
}
