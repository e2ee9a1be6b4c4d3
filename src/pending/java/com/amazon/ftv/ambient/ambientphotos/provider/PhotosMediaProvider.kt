package com.amazon.ftv.ambient.ambientphotos.provider

interface PhotosMediaProvider {
    fun hasItemsAvailable(): Boolean
    fun hasMultipleItems(): Boolean
    /**
     * @return `null` if provider implementation cannot determine item count
     */
    fun getItemCount(): Int?
    fun getCadenceInterval(): Long
    /**
     * Both return null when no item is available, so callers must handle a missing next or
     * previous item.
     */
    fun getNext(): PhotosMedia?
    fun getPrevious(): PhotosMedia?
    fun isHidePhotoSupported(): Boolean

    fun initialize()
    fun destroy()        //This method should be called exactly once at the end of the provider's Life Cycle
}
