/*
 * Static helpers that sort exceptions into kinds. rethrowIfNeeded throws interruption and
 * cancellation back out of broad catch blocks. Two checks look for an InterruptedIOException,
 * either directly, wrapped once in a RuntimeException, or inside a CompositeException. Another
 * check looks for a Retrofit HttpException whose JSON error body has the code ACCOUNT_NOT_FOUND.
 * The private constructor keeps the class from being instantiated.
 */
package com.amazon.ftv.screensaver.framework.throwables;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CancellationException;

import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ExceptionUtils {

    private ExceptionUtils() {

    }

    /**
     * Call this at the top of a broad catch; any exception of another type returns without effect.
     */
    public static void rethrowIfNeeded(Exception exception) throws InterruptedException, CancellationException {
        if (exception instanceof InterruptedException) {
            // Restore the interrupt flag before rethrowing.
            Thread.currentThread().interrupt();
            throw (InterruptedException) exception;
        } else if (exception instanceof CancellationException) {
            throw (CancellationException) exception;
        }
    }

    /**
     * Because && binds tighter than ||, a RuntimeException counts only when its direct cause is an
     * InterruptedIOException; deeper nesting does not match. A null argument yields false.
     */
    public static boolean isThrowableFromInterruptedIOException(Throwable exception) {
        if (exception instanceof CompositeException) {
            return isCompositeExceptionComposedOfInterruptedIOException((CompositeException) exception);
        } else {
            return exception instanceof InterruptedIOException
                    || exception instanceof RuntimeException
                    && exception.getCause() instanceof InterruptedIOException;
        }
    }

    /**
     * Returns true when any member matches the same one-level test. A nested CompositeException is
     * not unwrapped, and an empty list yields false.
     */
    private static boolean isCompositeExceptionComposedOfInterruptedIOException(CompositeException compositeException) {
        List<Throwable> exceptionList = compositeException.getExceptions();
        boolean isInterruptedExceptionFound = false;
        for (Throwable exception : exceptionList) {
            if (exception instanceof InterruptedIOException
                    || exception instanceof RuntimeException
                    && exception.getCause() instanceof InterruptedIOException) {
                isInterruptedExceptionFound = true;
                break;
            }
        }
        return isInterruptedExceptionFound;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String ACCOUNT_NOT_FOUND = "ACCOUNT_NOT_FOUND";

    /**
     * Anything other than an HttpException, a null response, or an error body that cannot be
     * parsed all yield false.
     */
    public static boolean isThrowableAccountNotFoundException(Throwable exception) {
        boolean accountNotFound = false;

        if (exception instanceof HttpException) {
            Response<?> response = ((HttpException) exception).response();

            if (response != null) {
                final ErrorBody errorBody = getErrorBody(response);
                if (errorBody != null && ACCOUNT_NOT_FOUND.equals(errorBody.code)) {
                    accountNotFound = true;
                }
            }
        }

        return accountNotFound;
    }

    private static ErrorBody getErrorBody(Response<?> response) {
        try {
            final BufferedSource source = response.errorBody().source();
            // Buffers the whole body. Reading from a clone of the buffer leaves the original bytes
            // unread for any later reader.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = response.errorBody().contentType();
            if (contentType != null) {
                // Falls back to UTF-8 when the content type names no charset.
                charset = contentType.charset(UTF8);
                if (charset == null) {
                    charset = UTF8;
                }
            }

            String errorMessage = null;
            // A length of 0 leaves errorMessage null, so null is returned. An unknown length (-1)
            // is still read.
            if (response.errorBody().contentLength() != 0) {
                final Buffer clone = buffer.clone();
                errorMessage = clone.readString(charset);
            }

            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .configure(JsonParser.Feature.INCLUDE_SOURCE_IN_LOCATION, false);

            if (errorMessage == null) {
                return null;
            }
            return mapper.readValue(errorMessage, ErrorBody.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only code is compared; unknown fields are ignored by the reading mapper.
     */
    private static class ErrorBody {
        @JsonProperty("code")
        private String code;
        @JsonProperty("message")
        private String message;

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
