package com.amazon.alexa.multimodal.settings.transformers;

/**
 * Turns a setting value from the form one store keeps into the form another expects.
 *
 * @param <I> value as read
 * @param <O> value as written
 */
public interface ValueTransformer<I, O> {
    O transform(I input) throws TransformationException;
}
