package com.amazon.alexa.datastore.packagemanager.model;

import java.io.Closeable;

/**
 * One resource of a package: its content and the URI it was read from.
 *
 * @param <T> kind of content, closed when the resource is no longer needed
 */
public abstract class Resource<T extends Closeable> {
    private final T mContent;
    private final String mURI;

    protected Resource(T content, String uri) {
        mContent = content;
        mURI = uri;
    }

    public T getContentStream() {
        return mContent;
    }

    public String getURI() {
        return mURI;
    }
}
