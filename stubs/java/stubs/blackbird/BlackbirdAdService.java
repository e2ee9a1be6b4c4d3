/*
 * Stand-in for the device's ad service app (package com.amazon.kso.blackbird, bound with action
 * com.amazon.kso.blackbird.service.IBlackbirdService): answers ad requests with the ads listed in
 * stubs/data/blackbird/<placementName>.json (JSON array of ads in the service's parcel JSON form),
 * guide ads from epg.json and the configuration from config.json; events, metrics and contexts it
 * is handed are logged (tag Stub). Ads are not made here: they are whatever the data files hold.
 * The start hands an instance's onBind() binder to bindService.
 */
package stubs.blackbird;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.kso.blackbird.service.BlackbirdCommonBase;
import com.amazon.kso.blackbird.service.DynamicContentRegistrationContext;
import com.amazon.kso.blackbird.service.IBlackbirdConfigHandler;
import com.amazon.kso.blackbird.service.IBlackbirdResponseHandler;
import com.amazon.kso.blackbird.service.IBlackbirdService;
import com.amazon.kso.blackbird.service.StationContext;
import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.amazon.kso.blackbird.service.utils.JacksonUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.LocalServer;

public class BlackbirdAdService extends Service {
    private static final String TAG = "Stub";

    private final IBlackbirdService.Stub mBinder = new IBlackbirdService.Stub() {
        @Override
        public void getAd(AdRequestContext context, String placementName,
                IBlackbirdResponseHandler responseHandler) throws RemoteException {
            Log.d(TAG, "BlackbirdAdService.getAd " + placementName + " " + context);
            responseHandler.updateAds(placementName, readAds(placementName));
        }

        @Override
        public void getAds(AdRequestContext context, String placementName,
                IBlackbirdResponseHandler responseHandler) throws RemoteException {
            Log.d(TAG, "BlackbirdAdService.getAds " + placementName + " " + context);
            responseHandler.updateAds(placementName, readAds(placementName));
        }

        @Override
        public void reportEvent(AdRequestContext adRequestContext, BaseEvent event) {
            Log.d(TAG, "BlackbirdAdService.reportEvent " + event);
        }

        @Override
        public void reportEvents(AdRequestContext adRequestContext, List<BaseEvent> eventList) {
            Log.d(TAG, "BlackbirdAdService.reportEvents " + eventList);
        }

        @Override
        public void preloadAds(AdRequestContext context) {
            Log.d(TAG, "BlackbirdAdService.preloadAds " + context);
        }

        @Override
        public void setEpgContext(List<StationContext> channelList) {
            Log.d(TAG, "BlackbirdAdService.setEpgContext " + channelList);
        }

        @Override
        public List<BlackbirdAd> getEpgAds(List<StationContext> channelList, int batchSize) {
            Log.d(TAG, "BlackbirdAdService.getEpgAds " + channelList + " " + batchSize);
            List<BlackbirdAd> ads = readAds("epg");
            return ads.size() > batchSize ? new ArrayList<>(ads.subList(0, batchSize)) : ads;
        }

        @Override
        public void reportAdMetric(BlackbirdAd baseAd, Map metricData) {
            Log.d(TAG, "BlackbirdAdService.reportAdMetric " + baseAd + " " + metricData);
        }

        @Override
        public int getCommonLibraryVersion() {
            return BlackbirdCommonBase.BLACKBIRD_COMMON_VERSION;
        }

        @Override
        public void registerDynamicContent(DynamicContentRegistrationContext registrationContext) {
            Log.d(TAG, "BlackbirdAdService.registerDynamicContent " + registrationContext);
        }

        @Override
        public void getConfig(AdRequestContext context, IBlackbirdConfigHandler responseHandler)
                throws RemoteException {
            Log.d(TAG, "BlackbirdAdService.getConfig " + context);
            responseHandler.updateConfig(readText("config.json"));
        }

        @Override
        public void getConfigV2(AdRequestContext context, IBlackbirdConfigHandler responseHandler)
                throws RemoteException {
            Log.d(TAG, "BlackbirdAdService.getConfigV2 " + context);
            responseHandler.updateConfig(readText("config.json"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "BlackbirdAdService.onBind " + intent);
        return mBinder;
    }

    private static List<BlackbirdAd> readAds(String name) {
        String json = readText(name + ".json");
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return JacksonUtil.getObjectMapper().readValue(json, new TypeReference<List<BlackbirdAd>>() { });
        } catch (IOException e) {
            Log.w(TAG, "BlackbirdAdService: cannot read ads " + name + ": " + e);
            return new ArrayList<>();
        }
    }

    private static String readText(String fileName) {
        File file = new File(LocalServer.dataDir(), "blackbird/" + fileName);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "BlackbirdAdService: cannot read " + file + ": " + e);
            return null;
        }
    }
}
