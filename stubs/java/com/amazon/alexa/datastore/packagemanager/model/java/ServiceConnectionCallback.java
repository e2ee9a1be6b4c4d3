// Stand-in for the device package-manager library's connection callback (com.amazon.alexa.datastore.packagemanager.model.java).
package com.amazon.alexa.datastore.packagemanager.model.java;

public interface ServiceConnectionCallback {
    void onConnect();

    void onFailure(String errorMessage);
}
