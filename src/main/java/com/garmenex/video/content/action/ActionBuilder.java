package com.garmenex.video.content.action;

import com.garmenex.video.content.model.ContentItem;

import java.util.Map;

/**
 * Builds the action payload of a content item, keyed by protocol, then by action.
 */
public interface ActionBuilder {

    Map<String, Map<String, String>> build(ContentItem contentItem);
}
