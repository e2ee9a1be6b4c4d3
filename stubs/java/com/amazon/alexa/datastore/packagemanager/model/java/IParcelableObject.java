// Stand-in for the device package-manager service's parcel of a value (com.amazon.alexa.datastore.packagemanager.model.java).
package com.amazon.alexa.datastore.packagemanager.model.java;

public class IParcelableObject {
    private final Object mObject;

    public IParcelableObject(Object object) {
        mObject = object;
    }

    public Object getObject() {
        return mObject;
    }
}
