/*
 * Base for native elements: each binds itself to its composition on construction, caches its name
 * and type, and leaves refresh logic to subclasses through updateCachedProperties.
 */
package com.amazon.layoutmanager.common.model;

abstract class NativeElement extends BoundObject {
    private final NativeComposition mComposition;
    private final String mId;
    private final String mName;
    private ElementType mElementType;

    public NativeElement(String id, NativeComposition composition) {
        mId = id;
        mElementType = null;
        mComposition = composition;
        // Binding happens before the name is read, and the name is never re-read afterwards.
        mComposition.bindElement(mId, this);
        mName = nGetName();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public ElementType getType() {
        // Null marks the type as not yet read; it is fetched from native code once and then
        // cached.
        if (mElementType == null) {
            mElementType = ElementType.valueOf(nGetType());
        }
        return mElementType;
    }

    public NativeComposition getComposition() {
        return mComposition;
    }

    public long getReferenceCount() {
        // Read from native code on each call, not cached.
        return nGetReferenceCount();
    }

    public abstract void updateCachedProperties();

    private native String nGetName();
    private native String nGetType();
    private native long nGetReferenceCount();
}
