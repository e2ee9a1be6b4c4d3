package com.amazon.clouddrive.cdasdk;

import com.amazon.clouddrive.cdasdk.util.Logger;
import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Runs the calls of one service: fills the request's defaults, turns the request into query
 * parameters where the call takes them, maps HTTP errors to {@link CloudDriveException} and
 * reports each outcome to the client's {@link SdkMetrics}.
 *
 * @param <R> the base type of the service's requests
 */
public abstract class CallUtil<R> {
    private static final String TAG = "CallUtil";

    private final ClientConfig clientConfig;

    public CallUtil(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    /** The service the calls are reported under. */
    protected abstract SdkMetrics.Service getMetricsService();

    /** Fills the fields of a request the caller left open; nothing by default. */
    protected void initRequest(final R request) {
    }

    /**
     * Builds the exception a failed HTTP call ends with; null leaves the HttpException itself.
     */
    protected CloudDriveException parseHttpException(final HttpException e, final ResponseBody errorBody) {
        String message = e.getMessage();
        try {
            if (errorBody != null) {
                String body = errorBody.string();
                if (!body.isEmpty()) {
                    message = message + ": " + body;
                }
            }
        } catch (Exception ex) {
            getLogger().w(TAG, "Call error body could not be read", ex);
        }
        return new CloudDriveException(e, message);
    }

    protected Logger getLogger() {
        return CDClientImpl.getAppComponent().getLogger();
    }

    protected ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * The request's set fields as query parameters (name to text), nulls left out.
     */
    protected Map<String, String> getQueryParameters(final R request) {
        Map<String, Object> fields = CDClientImpl.getAppComponent().getObjectMapper()
                .convertValue(request, new TypeReference<Map<String, Object>>() { });
        Map<String, String> queryParameters = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() != null) {
                queryParameters.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        return queryParameters;
    }

    /**
     * A call that takes the request itself.
     */
    public <T extends R, S> Single<S> createCall(final String name, final T request,
            final Function<T, Single<S>> call) {
        return observe(name, Single.defer(() -> {
            initRequest(request);
            return call.apply(request);
        }));
    }

    /**
     * A call that takes the request as query parameters.
     */
    public <T extends R, S> Single<S> createCallWithQueryParameters(final String name, final T request,
            final Function<Map<String, String>, Single<S>> call) {
        return observe(name, Single.defer(() -> {
            initRequest(request);
            return call.apply(getQueryParameters(request));
        }));
    }

    private <S> Single<S> observe(final String name, final Single<S> call) {
        return Single.defer(() -> {
            final long start = System.currentTimeMillis();
            return call
                    .doOnSuccess(result -> {
                        SdkMetrics metrics = clientConfig.getSdkMetrics();
                        if (metrics != null) {
                            metrics.recordCallSuccess(getMetricsService(), name,
                                    System.currentTimeMillis() - start);
                        }
                    })
                    .onErrorResumeNext(throwable -> {
                        Throwable error = throwable;
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            CloudDriveException parsed = parseHttpException(httpException,
                                    httpException.response() == null ? null : httpException.response().errorBody());
                            if (parsed != null) {
                                error = parsed;
                            }
                        }
                        getLogger().e(TAG, "Call " + name + " failed", error);
                        SdkMetrics metrics = clientConfig.getSdkMetrics();
                        if (metrics != null) {
                            metrics.recordCallError(getMetricsService(), name,
                                    error instanceof Exception ? (Exception) error : new RuntimeException(error));
                        }
                        return Single.error(error);
                    });
        });
    }
}
