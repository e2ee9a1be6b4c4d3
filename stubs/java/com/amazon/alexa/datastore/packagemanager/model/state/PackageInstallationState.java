// Stand-in for the device package-manager service's package states (com.amazon.alexa.datastore.packagemanager.model.state).
package com.amazon.alexa.datastore.packagemanager.model.state;

public enum PackageInstallationState {
    INSTALLING,
    INSTALLED,
    INSTALL_FAILED,
    REMOVED
}
