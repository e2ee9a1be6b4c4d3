/*
 * Requests one part of a batch by naming a Carousel, a part id string and an int row position that
 * is 0 unless set. equals and hashCode cover the same three fields, and hashCode puts a class-name
 * constant first.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class AdsBatchRequest implements ClientOutput, ClientInput {

    public Carousel getCarousel() {
        return carousel;
    }

    public void setCarousel(final Carousel carousel) {
        this.carousel = carousel;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(final String partId) {
        this.partId = partId;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(final int rowPosition) {
        this.rowPosition = rowPosition;
    }
    private Carousel carousel;

    private String partId;

    private int rowPosition;

    @Override
    public int hashCode() {
        return Helper.hash(AdsBatchRequest.classNameHashCode, this.carousel, this.partId, this.rowPosition);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // null and other types are rejected here, so the cast below always succeeds.
        if (!(obj instanceof AdsBatchRequest))
        {
            equals = false;
        } else
        {
            final AdsBatchRequest other = (AdsBatchRequest)obj;
            equals = equals && Helper.equals(this.carousel, other.carousel);
            equals = equals && Helper.equals(this.partId, other.partId);
            // Reached only if carousel and partId already matched.
            equals = equals && Helper.equals(this.rowPosition, other.rowPosition);
        }
        return equals;
    }

    /**
     * Derived once from the class name written as a literal, so it stays the same if the class is
     * moved.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdsBatchRequest");
}
