package com.garmenex.video.content.composition;

import com.garmenex.video.content.model.CompositionConfig;
import com.garmenex.video.content.model.RequestContext;

/**
 * Supplies the composition config for a request, or null when there is none.
 */
public interface ConfigProvider {

    CompositionConfig getCompositionConfig(RequestContext requestContext);
}
