package com.garmenex.video.content.transformer;

import com.garmenex.video.content.model.Composition;

/**
 * Interface for content transformation services
 * used to transform source content to a target content format
 */

public interface ContentTransformer {

    Object transform(Composition composition);
}
