/*
 * Native widget element that caches its properties in Java fields. updateCachedProperties compares
 * the native hash with the one stored at the last refresh and re-reads every property only when
 * they differ; getters then return those cached values, so they are null before the first refresh.
 * getData, getCategory and getSupportedSize instead query native code on each call. Widget and
 * client ids fall back to, and the instance id always comes from, parsing the presentation URI.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.LogUtils;
import com.amazon.layoutmanager.common.utils.WidgetAuthorityParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NativeWidget extends NativeElement {
    private JSONObject mAplDataPayload;
    private WidgetSize mWidgetSize;
    private ArrayList<WidgetSize> mSupportedSizes;
    private ArrayList<String> mGrantedExtensions;
    private String mPublishingInformation;
    private String mWidgetId;
    private String mVersion;
    private String mClientId;
    private String mInstanceId;
    private WidgetState mWidgetState;
    private String mPresentationUri;
    private String mPackageVersion;
    private String mMaturityRating;
    private String mDocument;
    private String mPackageUri;

    // Hash of the native properties at the time they were last cached
    private long mHash = -1;

    public NativeWidget(NativeComposition composition, String id) {
        super(id, composition);

        mAplDataPayload = null;
        mWidgetSize = null;
        mPublishingInformation = null;
        mWidgetId = null;
        mVersion = null;
        mClientId = null;
        mInstanceId = null;
        mWidgetState = null;
        mPresentationUri = null;
        mPackageVersion = null;
        mSupportedSizes = null;
        mMaturityRating = null;
        mDocument = null;
        mPackageUri = null;
        mGrantedExtensions = null;
    }

    @Override
    public void updateCachedProperties() {
        LogUtils.info(this, "Updating Cached Properties");
        final long currentHash = nGetHash();
        if (mHash != currentHash) {
            // Read first because the widget, instance and client id helpers below parse it through
            // getPresentationUri.
            mPresentationUri = nGetPresentationUri();
            // getUpdatedDataObject yields an empty object rather than null.
            mAplDataPayload = getUpdatedDataObject();
            // valueOf throws IllegalArgumentException if the native size name matches no
            // WidgetSize.
            mWidgetSize = WidgetSize.valueOf(nGetWidgetSize());
            mPublishingInformation = nGetPublishingInformation();
            mWidgetId = getUpdatedWidgetId();
            mInstanceId = getUpdatedInstanceId();
            mVersion = nGetVersion();
            mClientId = getUpdatedClientId();
            mWidgetState = WidgetState.valueOf(nGetState());
            mPackageVersion = nGetPackageVersion();
            mSupportedSizes = getUpdatedSupportedSizes();
            mMaturityRating = nGetMaturityRating();
            mDocument = nGetDocument();
            mPackageUri = nGetPackageUri();
            // The hash is stored with the refreshed values, so later calls skip reloading until
            // native properties change.
            mHash = currentHash;
            mGrantedExtensions = nGetGrantedExtensions();
        }
    }

    public JSONObject getDataObject() {
        return mAplDataPayload;
    }

    /**
     * Null data and unparseable JSON both yield an empty JSONObject; the parse error is only
     * logged.
     */
    private JSONObject getUpdatedDataObject() {
        final String data = getData();
        if (data != null) {
            try {
                return new JSONObject(data);
            } catch (JSONException e) {
                LogUtils.error(this, "Could not parse element data: " + e.getMessage());
                return new JSONObject();
            }
        } else {
            return new JSONObject();
        }
    }

    /**
     * No native value is preferred here; the id is parsed from the cached presentation URI.
     */
    private String getUpdatedInstanceId() {
        return WidgetAuthorityParser.getInstanceIdFromUri(getPresentationUri());
    }

    public WidgetSize getSize() {
        return mWidgetSize;
    }

    /**
     * Example: package version 1.1 with ExtraLarge gives XL and any other size gives M; other
     * versions map Small to S, Medium to WIDGET_M, ExtraLarge to WIDGET_XL, ExtraSmall to
     * WIDGET_XS and anything else to WIDGET_M. The size must be non-null, so the cache must be
     * loaded first: switching on null throws NullPointerException.
     */
    public String getSizeInDocument() {
        final WidgetSize size = getSize();
        final String version = getPackageVersion();

        if (version != null && version.equals("1.1")) {
            switch (size) {
                case ExtraLarge:
                    return "XL";
                case Medium:
                case Small:
                case ExtraSmall:
                default:
                    return "M";
            }
        }

        // Any other package version
        switch (size) {
            case Small:
                return "S";
            case Medium:
                return "WIDGET_M";
            case ExtraLarge:
                return "WIDGET_XL";
            case ExtraSmall:
                return "WIDGET_XS";
            default:
                return "WIDGET_M";
        }
    }

    /**
     * Constant regardless of the widget's cached size.
     */
    public String getSizeId() {
        return "MultimodalWidgetMediumSize";
    }

    /**
     * Only ExtraLarge widgets are not movable; a null size counts as movable.
     */
    public boolean isMovable() {
        return getSize() != WidgetSize.ExtraLarge;
    }

    public String getDocument() {
        return mDocument;
    }

    public String getPackageUri() {
        return mPackageUri;
    }

    public String getPublishingInformation() {
        return mPublishingInformation;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    private String getUpdatedWidgetId() {
        final String rawWidgetId = nGetWidgetId();
        // The literal text null is treated like a missing value, falling back to the presentation
        // URI.
        if (rawWidgetId == null || rawWidgetId.equals("null")) {
            return WidgetAuthorityParser.getWidgetIdFromUri(getPresentationUri());
        }
        return rawWidgetId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getPackageVersion() {
        return mPackageVersion;
    }

    /**
     * Returns the category for the widget.
     */
    public String getCategory() {
        // The publishing information category wins and the plain category is the fallback. Double
        // quotes are stripped, so news wrapped in quotes becomes news, and an empty string is
        // returned when both are null.
        String category = nGetPublishingInformationCategory();
        if (category == null) {
            category = nGetCategory();
        }
        if (category != null) {
            return category.replace("\"", "");
        }
        return "";
    }
    /**
     * Not cached: each call goes to native code, including the one made during a refresh.
     */
    public String getData() { return nGetData(); }

    public long getHash() {
        return mHash;
    }

    public String getClientId() {
        return mClientId;
    }

    private String getUpdatedClientId() {
        final String rawClientId = nGetClientId();
        // Same fallback as the widget id: null or the text null means parse the client id from the
        // presentation URI.
        if (rawClientId == null || rawClientId.equals("null")) {
            return WidgetAuthorityParser.getClientIdFromUri(getPresentationUri());
        }
        return rawClientId;
    }

    public WidgetState getState() {
        return mWidgetState;
    }

    public String getPresentationUri() {
        return mPresentationUri;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public ArrayList<WidgetSize> getSupportedSizes() {
        return mSupportedSizes;
    }

    public String getMaturityRating() {
        return mMaturityRating;
    }

    public ArrayList<String> getGrantedExtensions() {
        return mGrantedExtensions;
    }

    @Deprecated
    public WidgetSize getSupportedSize(int localeMinWidth, int localeMaxWidth) {
        // Asks native code for a size fitting the given width range; null there gives null here,
        // and an unknown name throws.
        final String supportedSize = nGetSupportedSize(localeMinWidth, localeMaxWidth);
        if (supportedSize == null) {
            return null;
        }
        return WidgetSize.valueOf(supportedSize);
    }

    private ArrayList<WidgetSize> getUpdatedSupportedSizes() {
            final ArrayList<String> sizeIds = nGetSupportedSizes();
            final ArrayList<WidgetSize> sizes = new ArrayList<>();

            // Null from native code yields an empty list, so the cached field is non-null after a
            // refresh.
            if (sizeIds == null) {
                return sizes;
            }

            for (String id : sizeIds) {
                // An id with no matching WidgetSize throws out of updateCachedProperties before
                // mHash is stored, so the next call retries the refresh.
                sizes.add(WidgetSize.valueOf(id));
            }

            return sizes;
    }

    private native String nGetData();
    private native String nGetCategory();
    private native String nGetPackageVersion();
    private native String nGetState();
    private native long nGetHash();
    private native String nGetWidgetSize();
    private native String nGetClientId();
    private native String nGetPresentationUri();
    private native String nGetSupportedSize(int localeMinWidth, int localeMaxWidth);
    private native String nGetVersion();
    private native String nGetWidgetId();
    private native String nGetPublishingInformation();
    private native String nGetPublishingInformationCategory();
    private native ArrayList<String> nGetSupportedSizes();
    private native ArrayList<String> nGetGrantedExtensions();
    private native String nGetMaturityRating();
    private native String nGetDocument();
    private native String nGetPackageUri();
}
