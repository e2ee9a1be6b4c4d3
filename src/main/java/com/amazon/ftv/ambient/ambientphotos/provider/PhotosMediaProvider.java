package com.amazon.ftv.ambient.ambientphotos.provider;

public interface PhotosMediaProvider {
    boolean hasItemsAvailable();
    boolean hasMultipleItems();
    /**
     * @return `null` if provider implementation cannot determine item count
     */
    Integer getItemCount();
    long getCadenceInterval();
    /**
     * Both return null when no item is available, so callers must handle a missing next or
     * previous item.
     */
    PhotosMedia getNext();
    PhotosMedia getPrevious();
    boolean isHidePhotoSupported();

    void initialize();
    void destroy();        //This method should be called exactly once at the end of the provider's Life Cycle
}
