/*
 * Fetches ads for a list of placements, attaching device attributes that arrive asynchronously
 * from the Blackbird service. The constructor builds the dependency graph, registers a callback
 * with the shared BlackbirdController and immediately requests attributes. When they arrive, the
 * callback stores them in mDeviceDetails and records a success metric of 1 or 0. getAds calls
 * RemoteDataSource only once that field holds non-blank text, so calls made before the reply throw
 * DependencyException.
 */
package com.amazon.setu.androidclientlibrary;

import android.content.Context;
import android.util.Log;

import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.setu.androidclientlibrary.dagger.component.AppComponent;
import com.amazon.setu.androidclientlibrary.dagger.component.DaggerAppComponent;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule;
import com.amazon.setu.androidclientlibrary.deviceAttributes.blackbird.BlackbirdController;
import com.amazon.setu.androidclientlibrary.deviceAttributes.blackbird.ConfigResponseCallback;
import com.amazon.setu.androidclientlibrary.exceptions.BadRequestException;
import com.amazon.setu.androidclientlibrary.exceptions.DependencyException;
import com.amazon.setu.androidclientlibrary.exceptions.NetworkException;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This is an AdManager class which contains the logic to send/receive ad request/responses.
 * This is instantiated with an application context, pfm and adRequestContext.
 */

public class AdManager {

    /*
     * Log tag is prefixed with SetuClientLibrary::
     * for easy filtering in the logcat.
     */
    private static final String TAG = "SetuClientLibrary::" + AdManager.class.getSimpleName();
    private final AppComponent mAppComponent;
    private final MetricsHelper mMetricsHelper;
    private final RemoteDataSource mRemoteDataSource;
    private final BlackbirdController mBlackbirdController;
    /**
     * Written by the callback on the thread that delivers the Blackbird reply and read by getAds.
     * It stays null until the first non-blank reply, and a later blank reply or failure keeps the
     * previous value.
     */
    private String mDeviceDetails;
    /**
     * Records DeviceAttributesSuccess as 1 only for non-blank text; both blank replies and
     * failures record 0.
     */
    private ConfigResponseCallback mConfigResponseCallback = new ConfigResponseCallback() {
        @Override
        public void onConfigReceived(String deviceAttrs) {
            Log.d(TAG, "Device Attributes received from blackbird");
            if (StringUtils.isNotBlank(deviceAttrs)) {
                Log.d(TAG, "Device Attributes: " + deviceAttrs);
                mDeviceDetails = deviceAttrs;
                mMetricsHelper.record("DeviceAttributesSuccess", 1L);
            } else {
                mMetricsHelper.record("DeviceAttributesSuccess", 0L);
            }
        }

        @Override
        public void onConfigFailed() {
            Log.e(TAG, "Error while fetching device attributes from blackbird");
            mMetricsHelper.record("DeviceAttributesSuccess", 0L);
        }
    };
    /**
     * Creates an AdManager with a context,
     * @param applicationContext, a pfm,
     * @param pfm and an ad request context,
     * @param adRequestContext.
     *
     */
    public AdManager(final Context applicationContext, String pfm, AdRequestContext adRequestContext) {
        Log.d(TAG, "PFM received: " + pfm);
        mAppComponent = DaggerAppComponent
                .builder()
                .libraryModule(new LibraryModule(applicationContext.getApplicationContext(), pfm))
                .build();
        mMetricsHelper = mAppComponent.getMetricHelper();
        mRemoteDataSource = mAppComponent.getRemoteDataSource();
        // The controller is one instance per process, so the callback and request context set next
        // replace those of any earlier AdManager.
        mBlackbirdController = BlackbirdController.getInstance(applicationContext.getApplicationContext());
        mBlackbirdController.setConfigResponseCallback(mConfigResponseCallback);
        mBlackbirdController.setRequestContext(adRequestContext);
        // Runs last so that the callback and request context are in place before the request is
        // queued or sent.
        configureDeviceAttributes();
    }

    void configureDeviceAttributes() {
        // Counts each attempt, so comparing it with DeviceAttributesSuccess shows how many
        // attempts produced attributes.
        mMetricsHelper.record("DeviceAttributesCount", 1L);
        mBlackbirdController.requestDeviceAttributes();
    }

    /**
     * GetAds method is used for fetching ads for the list of
     * @param placements, and
     * @param sessionId.
     *  On successful ad fetched, method returns a list of UnifiedBaseAd
     */
    public List<UnifiedBaseAd> getAds(List<String> placements, String sessionId)
            throws BadRequestException, DependencyException, NetworkException {
        // Checked before the placements, so a call made before Blackbird replies throws
        // DependencyException even for an empty placement list.
        if (StringUtils.isBlank(mDeviceDetails)) {
            throw new DependencyException("No blackbird device details found");
        }
        if (placements.size() < 1) {
            throw new BadRequestException("No placement found");
        }

        // Counted only after both checks pass, so rejected calls never appear in GetAdsRequests.
        mMetricsHelper.record("GetAdsRequests", 1L);
        try {
            return mRemoteDataSource.getAds(placements, mDeviceDetails, sessionId);
        } catch (NativeException | CoralException e) {
            // Native and Coral failures become a NetworkException whose message carries the
            // session id and the cause's text.
            throw new NetworkException("Failed to fetch ads from Setu for sessionId: " + sessionId + " Error: " + e);
        }
    }
}
