package com.garmenex.video.content.organizer;

import com.garmenex.video.content.model.CompositionConfig;
import com.garmenex.video.content.model.ContentPage;

import java.util.List;
import java.util.Map;

/**
 * Arranges content, grouped by source key, into pages as the composition config asks.
 */
public interface ContentOrganizer {

    <T> List<ContentPage<T>> curate(Map<String, List<T>> contentMap, CompositionConfig compositionConfig);
}
