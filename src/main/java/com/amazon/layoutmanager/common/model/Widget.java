/*
 * Holds one widget element's properties, read once from the native widget at construction and then
 * served by getters. A second, public constructor copies an existing Widget but swaps in a new
 * document and a data string, which is parsed into a JSON object. Such copies keep the source's
 * identity and properties but hold no native widget. getSupportedSize is the one method that still
 * calls into the native object. Only the configure flag can change after construction.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Element} derived class to represent an element of {@link ElementType#Widget} type.
 */
public class Widget extends Element {
    private final NativeWidget mNativeWidget;
    private final Long mHash;
    private final String mDocument;
    private final String mPackageUri;
    private final JSONObject mDataObject;
    private final String mClientId;
    private final String mWidgetId;
    private final String mPresentationUri;
    private final String mInstanceId;
    private final String mPublishingInformation;
    private final WidgetSize mSize;
    private final String mSizeId;
    private final String mSizeInDocument;
    private Boolean mHasConfigure;
    private final Boolean mIsMovable;
    private final String mVersion;
    private final String mCategory;
    private final WidgetState mState;
    private final ArrayList<WidgetSize> mSupportedSizes;
    private final ArrayList<String> mGrantedExtensions;
    private final String mMaturityRating;

    /**
     * Reads each property from the native widget once; none of these fields is reassigned
     * afterwards except the configure flag.
     */
    Widget(final Composition composition, final NativeWidget nativeWidget) {
        super(composition, nativeWidget);
        mNativeWidget = nativeWidget;
        mHash = nativeWidget.getHash();
        mDocument = nativeWidget.getDocument();
        mPackageUri = nativeWidget.getPackageUri();
        mWidgetId = nativeWidget.getWidgetId();
        mDataObject = nativeWidget.getDataObject();
        mSize = nativeWidget.getSize();
        mClientId = nativeWidget.getClientId();
        mPresentationUri = nativeWidget.getPresentationUri();
        mInstanceId = nativeWidget.getInstanceId();
        mPublishingInformation = nativeWidget.getPublishingInformation();
        mSizeInDocument = nativeWidget.getSizeInDocument();
        // The configure flag always starts false here, whatever the native widget holds; callers
        // set it later through setHasConfigure.
        mHasConfigure = false;
        mIsMovable = nativeWidget.isMovable();
        mSizeId = nativeWidget.getSizeId();
        mVersion = nativeWidget.getVersion();
        mCategory = nativeWidget.getCategory();
        mState = nativeWidget.getState();
        mSupportedSizes = nativeWidget.getSupportedSizes();
        mMaturityRating = nativeWidget.getMaturityRating();
        mGrantedExtensions = nativeWidget.getGrantedExtensions();
    }

    /**
     * Keeps the source's composition, id, reference count, type and name, copies every other
     * property, and replaces only the document and data.
     */
    public Widget(final Widget widget,
                  final String overriddenDocument,
                  final String overriddenData) {
        super(widget.getComposition(),
                widget.getId(),
                widget.getReferenceCount(),
                widget.getType(),
                widget.getName());

        // No native widget backs a copy, so getSupportedSize must not be called on it.
        mNativeWidget = null;
        mHash = widget.getHash();
        mPackageUri = widget.getPackageUri();
        mWidgetId = widget.getWidgetId();
        mSize = widget.getSize();
        mClientId = widget.getClientId();
        mPresentationUri = widget.getPresentationUri();
        mInstanceId = widget.getInstanceId();
        mPublishingInformation = widget.getPublishingInformation();
        mSizeInDocument = widget.getSizeInDocument();
        // Takes the source's current configure flag, not the default false used by the native
        // constructor.
        mHasConfigure = widget.getHasConfigure();
        mIsMovable = widget.isMovable();
        mSizeId = widget.getSizeId();
        mVersion = widget.getVersion();
        mCategory = widget.getCategory();
        mState = widget.getState();
        mSupportedSizes = widget.getSupportedSizes();
        mMaturityRating = widget.getMaturityRating();
        mGrantedExtensions = widget.getGrantedExtensions();

        // The overriding document is stored as given, including null.
        mDocument = overriddenDocument;

        JSONObject dataObject;
        try {
            // Null data gives an empty object, and malformed JSON is logged and also falls back to
            // an empty object, so mDataObject is never null; for example {"a":1} yields an object
            // with key a, while {oops yields {}.
            if (overriddenData != null) {
                dataObject = new JSONObject(overriddenData);
            } else {
                dataObject = new JSONObject();
            }
        } catch (JSONException exception) {
            LogUtils.error(this, "Could not parse element data: " + exception.getMessage());
            dataObject = new JSONObject();
        }

        mDataObject = dataObject;
    }

    @Override
    public Long getHash() {
        return mHash;
    }

    public String getDocument() {
        return mDocument;
    }

    public String getPackageUri() {
        return mPackageUri;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public String getInstanceId() { return mInstanceId; }

    public JSONObject getDataObject() {return mDataObject;}

    public WidgetSize getSize() {
        return mSize;
    }

    public String getClientId() { return mClientId; }

    public String getPresentationUri() {
        return mPresentationUri;
    }

    public String getPublishingInformation() { return mPublishingInformation; }

    public String getSizeInDocument() {
        return mSizeInDocument;
    }

    public void setHasConfigure(boolean hasConfigure) {
        mHasConfigure = hasConfigure;
    }

    /**
     * Unboxing cannot fail here: mHasConfigure is only ever set from a literal false or a
     * primitive boolean, so it is never null.
     */
    public boolean getHasConfigure() {
        return mHasConfigure;
    }

    public Boolean isMovable() {
        return mIsMovable;
    }

    public String getSizeId() {
        return mSizeId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * getVisible below is true only for Visible; Created, Loading, Hidden and all failed states
     * count as not visible.
     */
    public WidgetState getState() { return mState;}

    /** Whether the widget is in the visible state. */
    public boolean getVisible() { return mState == WidgetState.Visible; }

    public ArrayList<WidgetSize> getSupportedSizes() {
        return mSupportedSizes;
    }

    public String getMaturityRating() { return mMaturityRating; }

    public ArrayList<String> getGrantedExtensions() {
        return mGrantedExtensions;
    }

    /**
     * Asks the native widget on each call rather than a cached field, so it needs an instance
     * built by the package-private constructor.
     */
    public WidgetSize getSupportedSize(int orientation, int dpi) {
        return mNativeWidget.getSupportedSize(orientation, dpi);
    }

    private native String nGetPackageUri();
}
