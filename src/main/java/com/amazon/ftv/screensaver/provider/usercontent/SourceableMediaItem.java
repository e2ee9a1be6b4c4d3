package com.amazon.ftv.screensaver.provider.usercontent;

import com.amazon.ftv.screensaver.framework.metrics.Sourceable;
import com.amazon.photos.datafetcher.model.MediaItem;

/**
 * Only the node info of the given item is passed to the parent constructor.
 */
public class SourceableMediaItem extends MediaItem implements Sourceable {
    /**
     * Helper for {@link Sourceable} to know which {@link MediaItem} it came from.
     */
    public SourceableMediaItem(final MediaItem item) {
        super(item.getNodeInfo());
    }

    @Override
    public String getSource() {
        // Source is the node id prefixed with "Node:", so two wrappers of the same node give the
        // same source.
        return "Node:" + this.getNodeId();
    }
}
