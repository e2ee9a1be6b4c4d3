/*
 * Wraps a data-store failure as a client ErrorCode plus a message, built either directly or from a
 * service-side IPCDataStoreError. The IPC path first folds the many IPC codes into the smaller
 * client category set via getErrorCategory, then builds the message from that category, wrapping
 * the IPC text in a category-specific sentence for IO, internal, encryption and some not-found
 * errors.
 */
package com.amazon.alexa.datastore.client.error;

import com.amazon.alexa.datastore.service.client.IPCDataStoreError;

public class DataStoreError {

    private final ErrorCode errorCode;
    private final String errorMessage;

    public DataStoreError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Order matters: errorCode is assigned before constructErrorMessage runs, because that method
     * switches on the already mapped category.
     */
    public DataStoreError(IPCDataStoreError error) {
        this.errorCode = ErrorCode.getErrorCategory(error.getErrorCode());
        this.errorMessage = constructErrorMessage(error);
    }

    private String constructErrorMessage(final IPCDataStoreError error) {
        String errorMsg = error.getErrorMessage();
        switch (errorCode) {
            case IOError:
                return String.format("IO Error occurred while performing datastore operation. Error is %s", errorMsg);

            case DataStoreInternalError:
                return String.format("Internal Error occurred while performing datastore operation. Error is %s", errorMsg);

            case EncryptionError:
                return String.format("Encryption Error while performing datastore operation. Error is %s", errorMsg);

            case DataNotFoundError:
                // Five IPC codes share this category; only the IPC DataNotFoundError keeps its
                // message as is, while for example NamespaceNotFoundError with text "x" becomes
                // "Data not found. Error is : x".
                if (error.getErrorCode().equals(IPCDataStoreError.ErrorCode.DataNotFoundError)) {
                    return errorMsg;
                } else {
                    return String.format("Data not found. Error is : %s", errorMsg);
                }

            // Other categories, such as AccessDeniedError or ThrottleRequestError, pass the IPC
            // message through unchanged.
            default:
                return errorMsg;
        }
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Client-side categories with fixed int codes 0 to 13 from getIntCode; ConnectionError,
     * UnsupportedData and UnsubscribeError are never produced from an IPC error, only through the
     * first constructor.
     */
    public enum ErrorCode {
        IPCError(0),
        ConnectionError(1),
        IOError(2),
        DataStoreInternalError(3),
        EncryptionError(4),
        AccessDeniedError(5),
        StorageLimitBreachError(6),
        InvalidArgumentError(7),
        DataNotFoundError(8),
        SubscriptionError(9),
        InvalidNotificationTypeError(10),
        UnsupportedData(11),
        UnsubscribeError(12),
        ThrottleRequestError(13);

        private final int code;

        ErrorCode(int errorCode) {
            this.code = errorCode;
        }

        public static ErrorCode getErrorCategory(IPCDataStoreError.ErrorCode err) {
            switch(err) {
                case IPCError:
                    return IPCError;
                case InvalidArgumentError:
                    return InvalidArgumentError;
                case SubscriptionError:
                    return SubscriptionError;
                case StorageLimitBreachError:
                    return StorageLimitBreachError;
                // The IPC name differs here: InvalidNotificationError maps to
                // InvalidNotificationTypeError.
                case InvalidNotificationError:
                    return InvalidNotificationTypeError;
                case AccessDeniedError:
                    return AccessDeniedError;
                case EncryptionError:
                    return EncryptionError;
                case IOError:
                    return IOError;
                // These eight service-side codes all collapse into DataStoreInternalError, so
                // callers cannot tell them apart.
                case InternalServiceError:
                case JVMError:
                case ThreadError:
                case SerializationError:
                case DBError:
                case RegionPathGenerationError:
                case RegexError:
                case ReceiverError:
                    return DataStoreInternalError;
                case UnknowDataError:
                case InputError:
                case NamespaceNotFoundError:
                case DBFileNotFoundError:
                case DataNotFoundError:
                    return DataNotFoundError;
                case ThrottleRequestError:
                    return ThrottleRequestError;
            }

            // Any IPC code not matched above also falls back to DataStoreInternalError.
            return DataStoreInternalError;
        }

        public int getIntCode() {
            return code;
        }
    }
}
