/*
 * Drives a stub ad service through its binder interface, with the service and every callback
 * wrapped by remote so that each call is written to and read from parcels. This makes the request
 * context, the returned ads, the reported event and the config string all pass through their
 * parcel form. Ads and config come back through handler stubs that are wrapped the same way. The
 * reported event is checked through the service's log output.
 */
package com.amazon.kso.blackbird.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.ads.ScreensaverAd;
import com.amazon.kso.blackbird.service.ads.adContexts.ScreensaverAdRequestContext;
import com.amazon.kso.blackbird.service.events.ads.ViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ViewabilityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.blackbird.BlackbirdAdService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackbirdServiceTest {

    /**
     * The screensaver's ad request, event report and config request over the ad service's
     * binder contract, with the context, the ads and the event crossing as parcels.
     */
    @Test
    public void adsAndEventsCrossTheBinderAsParcels() throws RemoteException {
        // onBind receives no intent here; its binder is wrapped so that asInterface builds a proxy
        // rather than returning the stub.
        IBinder serviceBinder = Robolectric.setupService(BlackbirdAdService.class).onBind(null);
        IBlackbirdService service = IBlackbirdService.Stub.asInterface(remote(serviceBinder));
        ScreensaverAdRequestContext context = new ScreensaverAdRequestContext("session-1");

        final List<BlackbirdAd> received = new ArrayList<>();
        final IBlackbirdResponseHandler.Stub handler = new IBlackbirdResponseHandler.Stub() {
            @Override
            public void updateAds(String placement, List<BlackbirdAd> ads) {
                received.addAll(ads);
            }
        };
        // This handler's own updateAds never runs: the proxy writes the binder from asBinder into
        // the parcel, and the service's reply reaches handler through it.
        service.getAd(context, "Screensaver.1", new IBlackbirdResponseHandler() {
            @Override
            public void updateAds(String placement, List<BlackbirdAd> ads) {
            }

            @Override
            public IBinder asBinder() {
                return remote(handler);
            }
        });

        // No looper is run before this check, so the ads must be returned to the handler within
        // the getAd call.
        assertEquals(1, received.size());
        // The cast checks that the subtype survives the parcel: a ScreensaverAd comes back, not
        // only the base BlackbirdAd.
        ScreensaverAd ad = (ScreensaverAd) received.get(0);
        assertEquals("bb-screensaver-1", ad.getAdId());
        assertEquals("intent:#Intent;action=android.intent.action.VIEW;end", ad.getClickIntentUrl());
        assertEquals("Watch now", ad.getCallToAction());

        service.reportEvent(context, new ViewabilityReportEvent(ad, ViewabilityType.GROUPM, 50f, 2000L));
        // logged is OR-ed over every log entry with tag "Stub", so the test passes if any one
        // entry names the method, the viewability type and the ad id read back from the event.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stub")) {
            logged |= item.msg.startsWith("BlackbirdAdService.reportEvent")
                    && item.msg.contains("GROUPM") && item.msg.contains("bb-screensaver-1");
        }
        assertTrue(logged);

        final String[] config = new String[1];
        final IBlackbirdConfigHandler.Stub configHandler = new IBlackbirdConfigHandler.Stub() {
            @Override
            public void updateConfig(String stringRepresentation) {
                config[0] = stringRepresentation;
            }
        };
        // This time the handler proxy comes from asInterface on the wrapped binder rather than
        // from a hand-written asBinder; both paths make the service call back through parcels.
        service.getConfigV2(context, IBlackbirdConfigHandler.Stub.asInterface(remote(configHandler)));
        assertTrue(config[0].contains("\"refreshIntervalMinutes\": 30"));
    }

    /** A binder as another process sees it: no local interface, every call goes through parcels. */
    private static IBinder remote(final IBinder local) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Forwarding through transact makes the local binder unmarshal data in its
                // onTransact and write its answer into reply.
                return local.transact(code, data, reply, flags);
            }
        };
    }
}
