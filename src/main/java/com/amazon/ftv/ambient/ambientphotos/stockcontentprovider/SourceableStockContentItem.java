package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import com.amazon.ftv.screensaver.framework.metrics.Sourceable;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * SourceableStockContentItem extends GlideUrl and provides the getSource method
 */
public class SourceableStockContentItem extends GlideUrl implements Sourceable {
    /**
     * Constructor for Sourceable
     * @param url String representing the url
     */
    public SourceableStockContentItem(String url) {
        super(url);
    }

    @Override
    public String getSource() {
        // Always use same source
        return "AmbientStockContent" ;
    }
}
