package com.amazon.multimodal.sharedutils;

/**
 * Implemented by objects that are candidates for whoami formatting.
 */
public interface IWhoAmI {
    /**
     * Returns an identifier string representing this object.
     *
     * @return an identifier string
     */
    String whoami();
}
