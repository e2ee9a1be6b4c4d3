/*
 * Builds one OkHttp client per instance at construction, then for each of the four services a
 * Retrofit instance on that client at the service's base URL, wrapped in that service's call
 * object. The constructor starts on default endpoints, and updateEndpointConfiguration replaces
 * all four call objects together. The logger and JSON mapper come from one static AppComponent
 * shared by all clients. Requests pass the header interceptor first, then whichever of the
 * logging, network-disabled and debug interceptors the config enables, then the authentication
 * check.
 */
package com.amazon.clouddrive.cdasdk;

import android.annotation.SuppressLint;

import com.amazon.clouddrive.cdasdk.cdds.CDDSCalls;
import com.amazon.clouddrive.cdasdk.cdds.CDDSCallsImpl;
import com.amazon.clouddrive.cdasdk.cds.CDSCalls;
import com.amazon.clouddrive.cdasdk.cds.CDSCallsImpl;
import com.amazon.clouddrive.cdasdk.cdts.CDTSCalls;
import com.amazon.clouddrive.cdasdk.cdts.CDTSCallsImpl;
import com.amazon.clouddrive.cdasdk.dps.DPSCalls;
import com.amazon.clouddrive.cdasdk.dps.DPSCallsImpl;
import com.amazon.clouddrive.cdasdk.dps.common.Viewport;
import com.amazon.clouddrive.cdasdk.dps.common.ViewportDeserializer;
import com.amazon.clouddrive.cdasdk.util.AndroidLogger;
import com.amazon.clouddrive.cdasdk.util.BlockUnauthenticatedRequestsInterceptor;
import com.amazon.clouddrive.cdasdk.util.DebugSettingsInterceptor;
import com.amazon.clouddrive.cdasdk.util.Logger;
import com.amazon.clouddrive.cdasdk.util.NetworkDisabledInterceptor;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The client: one OkHttp client (access token and user agent on every request, then the
 * configured logging, network, debug and authentication interceptors) and one Retrofit per
 * service base URL, all reading and writing JSON through one Jackson mapper.
 */
public class CDClientImpl implements CDClient {
    private static final String TAG = "CDClientImpl";
    static final String ACCESS_TOKEN_HEADER = "x-amz-access-token";
    private static final String USER_AGENT_HEADER = "User-Agent";

    /**
     * Static, so the logger and mapper are built once per process and shared by every client.
     */
    private static final AppComponent APP_COMPONENT = new AppComponent();

    private final ClientConfig clientConfig;
    private final OkHttpClient okHttpClient;

    /**
     * Volatile so a getter on another thread sees the call object most recently written by
     * updateEndpointConfiguration.
     */
    private volatile CDSCalls cdsCalls;
    private volatile DPSCalls dpsCalls;
    private volatile CDTSCalls thumbnailCalls;
    private volatile CDDSCalls cddsCalls;

    /**
     * What the SDK shares across clients: its logger and its JSON mapper.
     */
    public static class AppComponent {
        private final Logger logger = new AndroidLogger("CDASDK");
        private final ObjectMapper objectMapper = createObjectMapper();

        public Logger getLogger() {
            return logger;
        }

        public ObjectMapper getObjectMapper() {
            return objectMapper;
        }
    }

    public static AppComponent getAppComponent() {
        return APP_COMPONENT;
    }

    /**
     * Unknown fields are skipped, unset fields are not written, and map keys of type Viewport are
     * read from their JSON text.
     */
    static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Response fields the model classes do not declare are ignored instead of failing the
        // whole call.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Null fields are left out of written JSON, so request fields left unset are not sent.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        SimpleModule module = new SimpleModule();
        // Needed because JSON object keys are always text, and Jackson has no built-in way to turn
        // that text into a Viewport map key.
        module.addKeyDeserializer(Viewport.class, new ViewportDeserializer(new ObjectMapper()));
        objectMapper.registerModule(module);
        return objectMapper;
    }

    public CDClientImpl(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
        // The HTTP client must exist before the endpoints are set, since every Retrofit built in
        // updateEndpointConfiguration shares it; reversing these two lines would hand Retrofit a
        // null client.
        this.okHttpClient = createHttpClient(clientConfig);
        // Starting on the default endpoints means the getters return usable call objects as soon
        // as the constructor returns.
        updateEndpointConfiguration(new DefaultEndpointConfiguration());
    }

    private static OkHttpClient createHttpClient(final ClientConfig clientConfig) {
        Logger logger = getAppComponent().getLogger();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Runs first for every request; the token provider is asked on the thread running the
        // request, and a missing provider or null token leaves the header off instead of failing
        // the request.
        builder.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (clientConfig.getTokenProvider() != null) {
                String token = clientConfig.getTokenProvider().getAccessTokenBlocking(clientConfig.getContext());
                if (token != null) {
                    // header() replaces any access-token header the request already had, so only
                    // one is sent.
                    request.header(ACCESS_TOKEN_HEADER, token);
                }
            }
            if (clientConfig.getUserAgent() != null) {
                request.header(USER_AGENT_HEADER, clientConfig.getUserAgent());
            }
            return chain.proceed(request.build());
        });
        // Added after the header interceptor, so at Full detail the log shows the user agent set
        // by the first interceptor.
        if (clientConfig.getRequestLoggingConfig() != null) {
            builder.addInterceptor(new RequestLoggingInterceptor(clientConfig.getRequestLoggingConfig(), logger));
        }
        if (clientConfig.isNetworkDisabled()) {
            builder.addInterceptor(new NetworkDisabledInterceptor(logger));
        }
        if (clientConfig.getDebugSettingsProvider() != null) {
            builder.addInterceptor(new DebugSettingsInterceptor(clientConfig.getDebugSettingsProvider(), logger,
                    Thread::sleep));
        }
        // Always added, and last, so it runs after every optional interceptor whatever the config
        // says.
        builder.addInterceptor(new BlockUnauthenticatedRequestsInterceptor(clientConfig, logger));
        if (clientConfig.getSslConfiguration() == ClientConfig.SSLConfiguration.UNSAFE) {
            trustAll(builder);
        }
        return builder.build();
    }

    @SuppressLint({"TrustAllX509TrustManager", "CustomX509TrustManager"})
    private static void trustAll(OkHttpClient.Builder builder) {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.hostnameVerifier((hostname, session) -> true);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Retrofit createRetrofit(String baseUrl) {
        // Retrofit requires a base URL that ends in a slash, so one is appended when missing; a
        // base ending in /api becomes /api/, while one already ending in / is used unchanged.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create(getAppComponent().getObjectMapper()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Override
    public synchronized void updateEndpointConfiguration(EndpointConfiguration endpointConfiguration) {
        getAppComponent().getLogger().d(TAG, "Using metadata endpoint " + endpointConfiguration.getMetadataUrl());
        cdsCalls = new CDSCallsImpl(clientConfig, createRetrofit(endpointConfiguration.getMetadataUrl()));
        dpsCalls = new DPSCallsImpl(clientConfig, createRetrofit(endpointConfiguration.getDpsServiceUrl()));
        thumbnailCalls = new CDTSCallsImpl(clientConfig, createRetrofit(endpointConfiguration.getThumbnailUrl()));
        cddsCalls = new CDDSCallsImpl(clientConfig, createRetrofit(endpointConfiguration.getContentUrl()));
    }

    @Override
    public CDSCalls getCDSCalls() {
        return cdsCalls;
    }

    @Override
    public DPSCalls getDPSCalls() {
        return dpsCalls;
    }

    @Override
    public CDTSCalls getThumbnailCalls() {
        return thumbnailCalls;
    }

    @Override
    public CDDSCalls getCDDSCalls() {
        return cddsCalls;
    }

    /**
     * Logs each request and its response code; at {@link RequestLoggingConfig.DetailLevel#Full}
     * also the headers, the access token left out.
     */
    private static class RequestLoggingInterceptor implements Interceptor {
        private final RequestLoggingConfig config;
        private final Logger logger;

        RequestLoggingInterceptor(RequestLoggingConfig config, Logger logger) {
            this.config = config;
            this.logger = logger;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            StringBuilder message = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
            if (config.getDetailLevel() == RequestLoggingConfig.DetailLevel.Full) {
                for (String name : request.headers().names()) {
                    // Compared ignoring case, as HTTP header names are, so the token is left out
                    // however the header name is cased.
                    if (!ACCESS_TOKEN_HEADER.equalsIgnoreCase(name)) {
                        message.append('\n').append(name).append(": ").append(request.header(name));
                    }
                }
            }
            log(message.toString());
            // The response line is logged only after proceed returns, so a call that throws logs
            // just the outgoing line.
            Response response = chain.proceed(request);
            log("<-- " + response.code() + ' ' + request.url());
            return response;
        }

        private void log(String message) {
            // Verbose logs at verbose level; any other verbosity, including null, logs at debug.
            if (config.getVerbosity() == RequestLoggingConfig.Verbosity.Verbose) {
                logger.v(TAG, message);
            } else {
                logger.d(TAG, message);
            }
        }
    }
}
