/*
 * Holds a name, id and collection type given at construction and returns them unchanged through
 * the framework's collection interface.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;

public class SponsoredContentCollection implements ScreensaverCollection {
    private String mName;
    private String mId;
    private CollectionType mType;

    public SponsoredContentCollection(String name, String id, CollectionType type) {
        mName = name;
        mId = id;
        mType = type;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public CollectionType getType() {
        return mType;
    }
}
