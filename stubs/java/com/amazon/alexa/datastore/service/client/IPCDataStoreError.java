// Stand-in for the device data-store service's IPC error (com.amazon.alexa.datastore.service.client).
package com.amazon.alexa.datastore.service.client;

public class IPCDataStoreError {
    public enum ErrorCode {
        IPCError,
        InvalidArgumentError,
        SubscriptionError,
        StorageLimitBreachError,
        InvalidNotificationError,
        AccessDeniedError,
        EncryptionError,
        IOError,
        InternalServiceError,
        JVMError,
        ThreadError,
        SerializationError,
        DBError,
        RegionPathGenerationError,
        RegexError,
        ReceiverError,
        UnknowDataError,
        InputError,
        NamespaceNotFoundError,
        DBFileNotFoundError,
        DataNotFoundError,
        ThrottleRequestError
    }

    private final ErrorCode mErrorCode;
    private final String mErrorMessage;

    public IPCDataStoreError(ErrorCode errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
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
