/*
 * Cache key for one photo thumbnail at a given size. Lombok generates equals and hashCode over
 * node id, owner id, width and height, and the disk key digests those same four values in that
 * order.
 */
package com.amazon.ftv.screensaver.provider.usercontent.glide;

import androidx.annotation.NonNull;

import com.amazon.photos.datafetcher.model.MediaItem;
import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class UserPhotoKey implements Key {
    private final String nodeId;
    private final String ownerId;
    private final int width;
    private final int height;

    public UserPhotoKey(final MediaItem item, final int width, final int height) {
        this.nodeId = item.getNodeId();
        this.ownerId = item.getOwnerId();
        this.width = width;
        this.height = height;
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest digest) {
        digest.update(nodeId.getBytes(StandardCharsets.UTF_8));
        digest.update(ownerId.getBytes(StandardCharsets.UTF_8));
        // Integer.SIZE is 32, so each array is 32 bytes: the int in big-endian order in the first
        // four bytes and zeros after. The node and owner ids must be non-null for the lines above.
        digest.update(ByteBuffer.allocate(Integer.SIZE).putInt(width).array());
        digest.update(ByteBuffer.allocate(Integer.SIZE).putInt(height).array());
    }
}
