/*
 * Holds the application context and the marketplace string and builds each object the library's
 * dependency graph needs: MAP account manager, authenticated connection factory, Gson, Coral
 * client, Minerva client, metrics helper, remote data source and device attribute manager. The
 * component's factories call these methods and feed the results of some into others, so the data
 * source is assembled from the context, connection factory, Coral client and metrics helper built
 * here.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.GsonAdapters.ByteBufferToBase64TypeAdapter;
import com.amazon.admanager.attributes.DeviceAttributeManager;
import com.amazon.adssetupublicwrapperservice.api.AdsSetuPublicWrapperServiceClientImp;
import com.amazon.adssetuservice.AdPlacement;
import com.amazon.adssetuservice.PresentationData;
import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.AuthenticatedHttpURLConnectionFactory;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;
import com.amazon.setu.androidclientlibrary.util.adapters.GenericTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;

public class LibraryModule {

    /**
     * Region the Minerva metrics client is built for.
     */
    private final static String US_EAST_1_REGION = "us-east-1";

    private final Context mContext;
    private final String mPfm;

    public LibraryModule(Context applicationContext, String pfm) {
        this.mContext = applicationContext;
        this.mPfm = pfm;
    }

    Context provideApplicationContext() {
        return mContext;
    }

    /**
     * MAPInit is initialised on the given context before the account manager is created, so the
     * account manager is only made after MAP setup has run.
     */
    public MAPAccountManager provideAccountManager(Context context) {
        MAPInit mapInit = MAPInit.getInstance(context);
        mapInit.initialize();
        return new MAPAccountManager(context);
    }

    public RemoteDataSource provideRemoteDataSource(Context applicationContext, HttpURLConnectionFactory connectionFactory, AdsSetuPublicWrapperServiceClientImp setuClient, MetricsHelper metricsHelper) {
        // The marketplace passed to the module's constructor is forwarded to the data source here;
        // this is the only method that reads mPfm.
        return new RemoteDataSource(applicationContext, connectionFactory, mPfm, setuClient, metricsHelper);
    }

    public HttpURLConnectionFactory provideHttpURLConnectionFactory(Context applicationContext, MAPAccountManager accountManager) {
        return new AuthenticatedHttpURLConnectionFactory(applicationContext, accountManager);
    }

    public AmazonMinerva getMinervaClient(Context applicationContext) {
        return AmazonMinervaClientBuilder
                       .standard(applicationContext)
                       .withRegion(US_EAST_1_REGION)
                       .build();
    }

    public MetricsHelper getMetricsHelper(AmazonMinerva minervaClient) {
        return new MetricsHelper(minervaClient);
    }

    /**
     * ByteBuffer values, subclasses included because this is a hierarchy adapter, are written as
     * Base64, and the three service model types go through GenericTypeAdapter. Each call makes a
     * new Gson, so sharing one depends on the component caching it with DoubleCheck.
     */
    public Gson getCustomGson() {
        return new GsonBuilder()
                       .registerTypeHierarchyAdapter(ByteBuffer.class, new ByteBufferToBase64TypeAdapter())
                       .registerTypeAdapter(AdPlacement.class, new GenericTypeAdapter())
                       .registerTypeAdapter(UnifiedBaseAd.class, new GenericTypeAdapter())
                       .registerTypeAdapter(PresentationData.class, new GenericTypeAdapter())
                       .create();
    }

    public AdsSetuPublicWrapperServiceClientImp getCoralClient(Gson gson) {
        return new AdsSetuPublicWrapperServiceClientImp(gson);
    }

    public DeviceAttributeManager getDeviceAttributeManager(Context applicationContext) {
        return DeviceAttributeManager.getInstance(applicationContext);
    }

}
