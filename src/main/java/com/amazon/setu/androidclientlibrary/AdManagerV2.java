package com.amazon.setu.androidclientlibrary;

import android.content.Context;
import android.util.Log;

import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.admanager.attributes.DeviceAttributeManager;
import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.setu.androidclientlibrary.dagger.component.AppComponent;
import com.amazon.setu.androidclientlibrary.dagger.component.DaggerAppComponent;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule;
import com.amazon.setu.androidclientlibrary.exceptions.BadRequestException;
import com.amazon.setu.androidclientlibrary.exceptions.DependencyException;
import com.amazon.setu.androidclientlibrary.exceptions.NetworkException;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * V2 implementation of {@link BaseAdManager}.
 * This class makes a call to Setu to fetch ads, and posts operation metrics to Minerva.
 */
public class AdManagerV2 implements BaseAdManager {
    private static final String TAG = "SetuClientLibrary::" + AdManagerV2.class.getSimpleName();

    private final MetricsHelper mMetricsHelper;
    private final RemoteDataSource mRemoteDataSource;
    private final DeviceAttributeManager mDeviceAttributeManager;

    private String mDeviceAttributes;


    /**
     * Takes the collaborators directly instead of building a component, so no context, account or
     * metrics setup happens here.
     */
    protected AdManagerV2(final MetricsHelper metricsHelper,
            final RemoteDataSource remoteDataSource,
            final DeviceAttributeManager deviceAttributeManager) {
        mMetricsHelper = metricsHelper;
        mRemoteDataSource = remoteDataSource;
        mDeviceAttributeManager = deviceAttributeManager;
    }

    /**
     * Initialize the AdManager.
     *
     * @param applicationContext Context whose application context is used by the library.
     * @param pfm                Marketplace passed on to the remote data source.
     */
    public AdManagerV2(final Context applicationContext, final String pfm) {
        Log.d(TAG, "PFM received: " + pfm);
        // Each instance builds its own component, so the objects it caches are never shared
        // between instances. The module gets the application context, not the passed context, so
        // no shorter-lived context is kept.
        final AppComponent appComponent = DaggerAppComponent.builder()
                                                  .libraryModule(
                                                          new LibraryModule(applicationContext.getApplicationContext(), pfm))
                                                  .build();

        this.mMetricsHelper = appComponent.getMetricHelper();
        this.mRemoteDataSource = appComponent.getRemoteDataSource();
        this.mDeviceAttributeManager = appComponent.getDeviceAttributeManager();
    }

    /**
     * Fetches a list of ads from Setu corresponding to the given list of placements. Use
     * {@link UnifiedBaseAd#placementId} to map the ads to their corresponding placements.
     * <p>
     * Exceptions:
     * <p>
     * {@link BadRequestException} If no placements are given.
     * <p>
     * {@link DependencyException} If the request fails to get the device attributes on the client.
     * <p>
     * {@link NetworkException} If the request fails to communicate with the backend.
     *
     * @param placements List of placements  to query ads to render corresponding to those placements
     * @param sessionId  String that uniquely identifies the session. To be universally unique,
     *                   please generate long, random and UUID string for this parameter.
     * @return List of ads to render corresponding to the placements specified
     */
    @Override
    public List<UnifiedBaseAd> getAds(final List<String> placements, final String sessionId) throws BadRequestException, DependencyException, NetworkException {

        // A null list fails here with NullPointerException, not BadRequestException.
        if (placements.isEmpty()) {
            throw new BadRequestException("No placements found");
        }

        // Device attributes are fetched once and reused for later requests
        if (StringUtils.isBlank(mDeviceAttributes)) {
            // If the fetch throws, mDeviceAttributes keeps its old value and the next call tries
            // again. A blank result is also fetched again on every call.
            initDeviceAttributes();
        }

        return getAdsFromRemoteDataSource(placements, sessionId);
    }

    /**
     * DeviceAttributesCount is recorded for every attempt and DeviceAttributesSuccess as 1 or 0.
     * The success rate is one sum over the other, e.g. 3 attempts with 2 successes give 2/3.
     */
    private void initDeviceAttributes() throws DependencyException {
        mMetricsHelper.record("DeviceAttributesCount", 1L);
        try {
            mDeviceAttributes = mDeviceAttributeManager.getDeviceAttributes();
            mMetricsHelper.record("DeviceAttributesSuccess", 1L);
            Log.d(TAG, "Fetched device attributes from AdManager: " + mDeviceAttributes);
        } catch (Exception e) {
            // Any exception, including runtime ones, is wrapped, so callers see only
            // DependencyException.
            mMetricsHelper.record("DeviceAttributesSuccess", 0L);
            throw new DependencyException("Failed to fetch device attributes from AdManager", e);
        }
    }

    /**
     * GetAdsRequests counts attempts only; no success or failure metric is recorded here.
     */
    private List<UnifiedBaseAd> getAdsFromRemoteDataSource(final List<String> placements, final String sessionId) throws NetworkException {
        mMetricsHelper.record("GetAdsRequests", 1L);

        List<UnifiedBaseAd> ads;
        try {
            ads = mRemoteDataSource.getAds(placements, mDeviceAttributes, sessionId);
        } catch (NativeException | CoralException e) {
            // Only NativeException and CoralException become NetworkException; other exceptions
            // from the data source propagate unchanged.
            throw new NetworkException(String.format("Failed to fetch ads from Setu for sessionId: %s", sessionId), e);
        }

        return ads;
    }
}
