// Stand-in for the device package-manager service's error (com.amazon.alexa.datastore.packagemanager.model.error).
package com.amazon.alexa.datastore.packagemanager.model.error;

public class PackageManagerError {
    private final ErrorCode mErrorCode;
    private final String mErrorMessage;

    public PackageManagerError(ErrorCode errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public PackageManagerError(int errorCode, String errorMessage) {
        this(ErrorCode.fromCode(errorCode), errorMessage);
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mErrorMessage;
    }
}
