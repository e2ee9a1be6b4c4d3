// Stand-in for the device package-manager service's parcel of one resource: an open file and its URI
// (com.amazon.alexa.datastore.packagemanager.model.java).
package com.amazon.alexa.datastore.packagemanager.model.java;

import android.os.ParcelFileDescriptor;

public class IParcelableResource {
    private final ParcelFileDescriptor mParcelFileDescriptor;
    private final String mResourceURI;

    public IParcelableResource(ParcelFileDescriptor parcelFileDescriptor, String resourceURI) {
        mParcelFileDescriptor = parcelFileDescriptor;
        mResourceURI = resourceURI;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return mParcelFileDescriptor;
    }

    public String getResourceURI() {
        return mResourceURI;
    }
}
