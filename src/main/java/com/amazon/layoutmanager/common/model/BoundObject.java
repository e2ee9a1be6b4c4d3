/*
 * Base for Java objects tied to a native handle: a nonzero handle means bound, and finalize
 * unbinds any still-bound object during garbage collection.
 */
package com.amazon.layoutmanager.common.model;

abstract class BoundObject {
    private long mNativeHandle;

    public final long getNativeHandle() {
        return mNativeHandle;
    }

    public final boolean isBound() {
        return mNativeHandle != 0;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (isBound()) {
            this.unbind();
        }
    }

    public boolean unbind() {
        return nUnbind();
    }

    private native boolean nUnbind();

}
