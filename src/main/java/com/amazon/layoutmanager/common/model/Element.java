/*
 * Base wrapper that stores values read from a native element, plus the Composition that owns it.
 */
package com.amazon.layoutmanager.common.model;

public abstract class Element {
    private final Composition mComposition;
    private final String mId;
    private final String mName;
    /**
     * Boxed snapshot of the native reference count taken at construction; it does not follow later
     * native changes.
     */
    private final Long mReferenceCount;
    private final ElementType mElementType;

    Element(Composition composition, NativeElement element) {
        this.mComposition = composition;
        this.mId = element.getId();
        this.mReferenceCount = element.getReferenceCount();
        this.mElementType = element.getType();
        this.mName = element.getName();
    }

    /**
     * Lets an element be built from plain values without a native object.
     */
    Element(Composition composition,
            String id,
            Long referenceCount,
            ElementType elementType,
            String name) {
        this.mComposition = composition;
        this.mId = id;
        this.mReferenceCount = referenceCount;
        this.mElementType = elementType;
        this.mName = name;
    }

    public Composition getComposition() {
        return mComposition;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Long getReferenceCount() {
        return mReferenceCount;
    }

    public ElementType getType() {
        return mElementType;
    }

    /**
     * Compares ids only; throws NullPointerException when other is null or this element's id is
     * null.
     */
    public boolean hasSameIdAs(Element other) {
        return this.getId().equals(other.getId());
    }

    /**
     * Boxes hashCode() into a Long; unrelated to the hash NativeWidget reads from native code.
     */
    public Long getHash() {
        return Long.valueOf(this.hashCode());
    }
}
