package com.garmenex.video.content.transformer;

/**
 * Interface for content transformation services
 * used to transform source content to a target content format
 */

public interface ContentTransformer {

}
