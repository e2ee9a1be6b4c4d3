// Stand-in for the device package-manager service's error codes (com.amazon.alexa.datastore.packagemanager.model.error).
package com.amazon.alexa.datastore.packagemanager.model.error;

public enum ErrorCode {
    UNKNOWN_ERROR(0),
    INVALID_ARGUMENT(1),
    IPC_ERROR(2),
    INTERNAL_ERROR(3),
    PACKAGE_NOT_FOUND(4),
    RESOURCE_NOT_FOUND(5),
    ACCESS_DENIED(6);

    private final int mCode;

    ErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.mCode == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }
}
