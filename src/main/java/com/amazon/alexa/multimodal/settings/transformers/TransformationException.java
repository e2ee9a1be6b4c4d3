package com.amazon.alexa.multimodal.settings.transformers;

/**
 * A setting value could not be transformed.
 */
public class TransformationException extends Exception {
    public TransformationException(String message) {
        super(message);
    }
}
