/*
 * Calls the Cloud Drive client against a local HTTP server with photo routes. Clients are built
 * through ClientConfig.Builder and CDClientFactory. setUp points the default endpoint system
 * property at that server before any client is created, so every factory-built client talks to it.
 * Each call returns a single-result value that the test waits on with blockingGet; failures
 * therefore surface as a RuntimeException whose cause is the underlying exception, except for the
 * debug forced failure, which is caught by its own type. Failed calls are also recorded through
 * the SdkMetrics hook into metricErrors.
 */
package com.amazon.clouddrive.cdasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.clouddrive.cdasdk.aps.common.DevicePlatform;
import com.amazon.clouddrive.cdasdk.cdds.DownloadNodeRequest;
import com.amazon.clouddrive.cdasdk.cds.account.GetEndpointRequest;
import com.amazon.clouddrive.cdasdk.cds.account.GetEndpointResponse;
import com.amazon.clouddrive.cdasdk.cds.account.SetupAccountRequest;
import com.amazon.clouddrive.cdasdk.cdts.FitType;
import com.amazon.clouddrive.cdasdk.cdts.ThumbnailRequest;
import com.amazon.clouddrive.cdasdk.cdts.ViewBox;
import com.amazon.clouddrive.cdasdk.dps.collections.CollectionsResponse;
import com.amazon.clouddrive.cdasdk.dps.collections.GetCollectionsByIdRequest;
import com.amazon.clouddrive.cdasdk.dps.collections.ListCollectionsRequest;
import com.amazon.clouddrive.cdasdk.dps.collections.ListCollectionsResponse;
import com.amazon.clouddrive.cdasdk.dps.devices.ListDevicesRequest;
import com.amazon.clouddrive.cdasdk.dps.devices.ListDevicesResponse;
import com.amazon.clouddrive.cdasdk.dps.settings.GetDeviceAccountSettingRequest;
import com.amazon.clouddrive.cdasdk.dps.settings.GetSettingsRequest;
import com.amazon.clouddrive.cdasdk.dps.settings.PhotosDisabledSettingResponse;
import com.amazon.clouddrive.cdasdk.dps.settings.PutDeviceAccountSettingRequest;
import com.amazon.clouddrive.cdasdk.util.DebugSettingsInterceptor;
import com.amazon.clouddrive.cdasdk.util.DebugSettingsProvider;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LocalServer;
import stubs.server.PhotoRoutes;

/**
 * The client against the photo server replacement, called the way the ambient photos library
 * calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CDClientTest {

    /**
     * Each failed call adds "SERVICE.method:ExceptionSimpleName"; successful calls are not
     * recorded.
     */
    private final List<String> metricErrors = new ArrayList<>();

    @Before
    public void setUp() {
        // The trailing slash is added to the base URL; this must run before a client is built for
        // the client to use the local server.
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
    }

    /**
     * Shared configuration: a metrics hook that records errors and the FIRETV platform; callers
     * add further options and call build.
     */
    private ClientConfig.Builder builder(TokenProvider tokenProvider) {
        return new ClientConfig.Builder(RuntimeEnvironment.getApplication(), tokenProvider, "test-agent",
                "amzn1.application.test", "Test")
                .withSdkMetrics(new SdkMetrics() {
                    @Override
                    public void recordCallSuccess(Service service, String methodName, long durationMilliseconds) {
                    }

                    @Override
                    public void recordCallError(Service service, String methodName, Exception throwable) {
                        metricErrors.add(service + "." + methodName + ":" + throwable.getClass().getSimpleName());
                    }
                })
                .withAPSDevicePlatform(DevicePlatform.FIRETV);
    }

    private CDClient client() {
        // The token provider returns the same token for every request, so these requests are
        // authenticated.
        return CDClientFactory.createClient(builder(context -> "token").build());
    }

    @Test
    public void listsCollectionsPageByPageAndGetsThemById() {
        CDClient client = client();
        ListCollectionsRequest request = new ListCollectionsRequest();
        // Asks for pages of at most 3; the loop feeds each page's nextToken into the next request
        // and stops only when the server returns none.
        request.setLimit(3);
        List<String> ids = new ArrayList<>();
        do {
            ListCollectionsResponse page = client.getDPSCalls().getCollectionCalls().listCollections(request).blockingGet();
            for (CollectionsResponse collection : page.getCollections()) {
                ids.add(collection.getCollectionId());
            }
            request.setNextToken(page.getNextToken());
        } while (request.getNextToken() != null);
        assertEquals(5, ids.size());
        assertEquals("recent-default", ids.get(0));

        GetCollectionsByIdRequest byId = new GetCollectionsByIdRequest();
        byId.setCollectionIds(Collections.singletonList("album-summer"));
        // Fetches one collection by id; its name, type and count come from the server's data.
        ListCollectionsResponse response = client.getDPSCalls().getCollectionCalls().getCollectionsById(byId).blockingGet();
        assertEquals(1, response.getCollections().size());
        assertEquals("Summer", response.getCollections().get(0).getCollectionName());
        assertEquals("ALBUM", response.getCollections().get(0).getCollectionType());
        assertEquals(Long.valueOf(4), response.getCollections().get(0).getCount());
    }

    @Test
    public void looksUpTheDeviceAccountAndItsSettings() throws IOException {
        CDClient client = client();
        ListDevicesRequest listDevicesRequest = new ListDevicesRequest();
        // Looks up the device by type id and serial number; the first device returned carries the
        // device account id used below.
        listDevicesRequest.setDeviceTypeId("A2GFL5ZMWNE0PX");
        listDevicesRequest.setDsn("G070VM1234");
        ListDevicesResponse devices = client.getDPSCalls().getDevicesCalls().listDevices(listDevicesRequest).blockingGet();
        String deviceAccountId = devices.getDevices().get(0).getDeviceAccount();
        assertEquals("device-account-1", deviceAccountId);

        GetDeviceAccountSettingRequest settingRequest = new GetDeviceAccountSettingRequest();
        settingRequest.setDeviceAccountId(deviceAccountId);
        settingRequest.setSettingKey(PhotosDisabledSettingResponse.SETTINGS_KEY);
        PutDeviceAccountSettingRequest put = new PutDeviceAccountSettingRequest();
        put.setDeviceAccountId(deviceAccountId);
        put.setSettingKey(PhotosDisabledSettingResponse.SETTINGS_KEY);
        put.setSettingsToUpdate(Collections.singletonMap("enablement", "DISABLED"));
        // The put must run before the get so the get sees DISABLED; closing the response releases
        // its body.
        client.getDPSCalls().getSettingsCalls().putDeviceAccountSetting(put).blockingGet().close();
        // This call returns a raw body, so the test reads it as a string and parses it with
        // Jackson, ignoring fields the response class lacks.
        String body = client.getDPSCalls().getSettingsCalls().getDeviceAccountSetting(settingRequest).blockingGet().string();
        PhotosDisabledSettingResponse setting = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(body, PhotosDisabledSettingResponse.class);
        assertEquals("DISABLED", setting.getEnablement());
        assertEquals("1", setting.getVersion());

        GetSettingsRequest screensaver = new GetSettingsRequest();
        screensaver.setPrincipalType("deviceAccounts");
        screensaver.setPrincipalId(deviceAccountId);
        // Expects album-summer as the second collection id of the first provider in the account's
        // screensaver settings.
        assertEquals("album-summer", client.getDPSCalls().getSettingsCalls().getScreensaverSettings(screensaver)
                .blockingGet().getProviderCollections().get(0).getCollectionIds().get(1));
    }

    @Test
    public void discoversTheAccountEndpointAndSetsTheAccountUp() {
        CDClient client = client();
        // The endpoint lookup must report the local server's drive/v1/ path as the metadata URL.
        GetEndpointResponse endpoint = client.getCDSCalls().getAccountCalls().getEndpoint(new GetEndpointRequest()).blockingGet();
        assertEquals(LocalServer.baseUrl() + "/drive/v1/", endpoint.getMetadataUrl());

        // As the app derives the service URLs: the metadata host with the service path, no trailing slash.
        String host = LocalServer.baseUrl() + "/";
        client.updateEndpointConfiguration(new SpecificEndpointConfiguration(endpoint.getMetadataUrl(),
                endpoint.getContentUrl(), endpoint.getContentUrl(), host + "drive/v2/photosGroups",
                host + "photoapp", host + "drive/v2", host + "drive/v2/device-personalization",
                host + "photoapp/apacs"));
        // After updateEndpointConfiguration, calls go to the new URLs; an unpaged list is expected
        // to hold 4 collections.
        assertEquals(4, client.getDPSCalls().getCollectionCalls().listCollections(new ListCollectionsRequest())
                .blockingGet().getCollections().size());

        SetupAccountRequest setupAccountRequest = new SetupAccountRequest();
        setupAccountRequest.setTermsOfUse("AmbientPhotos-1.0");
        // Sends the terms-of-use string; the server's routes keep the last accepted value, which
        // is checked next.
        client.getCDSCalls().getAccountCalls().setupAccount(setupAccountRequest).blockingGet().close();
        assertEquals("AmbientPhotos-1.0", PhotoRoutes.getAcceptedTermsOfUse());
    }

    @Test
    public void scalesThumbnailsAndDownloadsNodeContent() throws IOException {
        CDClient client = client();
        // Asks for a 32 by 32 view box with FitType.Bound; the expected 32 by 24 result shows the
        // image is scaled to fit inside the box without being stretched to fill it.
        ThumbnailRequest request = ThumbnailRequest.builder()
                .nodeId("node-beach")
                .ownerId("owner-1")
                .viewBox(ViewBox.builder().width(32).height(32).build())
                .fitType(FitType.Bound)
                .build();
        try (InputStream stream = client.getThumbnailCalls().getImageThumbnail(request).blockingGet()) {
            BufferedImage thumbnail = ImageIO.read(stream);
            assertEquals(32, thumbnail.getWidth());
            assertEquals(24, thumbnail.getHeight());
            // Masking with 0xFFFFFF drops the alpha byte, so only the RGB value of the pixel at
            // (5, 5) is compared.
            assertEquals(0x1E90FF, thumbnail.getRGB(5, 5) & 0xFFFFFF);
        }

        DownloadNodeRequest download = new DownloadNodeRequest();
        download.setId("node-rose");
        // The downloaded bytes must match the source file in the server's data directory exactly.
        try (InputStream stream = client.getCDDSCalls().downloadNode(download).blockingGet()) {
            assertArrayEquals(Files.readAllBytes(new File(LocalServer.dataDir(), "photos/images/node-rose.png").toPath()),
                    stream.readAllBytes());
        }
    }

    @Test
    public void blocksRequestsWithoutTokenAndReportsServerRefusals() {
        // With a null token and default options, the request is refused before it is sent, with an
        // IOException whose message says it was unauthenticated.
        CDClient blocking = CDClientFactory.createClient(builder(context -> null).build());
        try {
            blocking.getDPSCalls().getCollectionCalls().listCollections(new ListCollectionsRequest()).blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
            assertEquals("Request was unauthenticated.", e.getCause().getMessage());
        }

        // When blocking is turned off, the request goes out without a token and the server's 401
        // arrives as a CloudDriveException.
        CDClient unblocked = CDClientFactory.createClient(builder(context -> null)
                .withBlockUnauthenticatedRequests(false).build());
        try {
            unblocked.getDPSCalls().getCollectionCalls().listCollections(new ListCollectionsRequest()).blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertEquals(401, ((CloudDriveException) e.getCause()).getStatusCode());
        }
        // The latest metric error comes from the 401 call and names the DPS service, the
        // listCollections method and the exception type.
        assertEquals("DPS.listCollections:CloudDriveException", metricErrors.get(metricErrors.size() - 1));
    }

    @Test
    public void debugSettingsDelayOrFailCallsAndDisabledNetworkCancelsThem() {
        // One-element arrays let the anonymous provider read values that the test changes later
        // without rebuilding the client.
        long[] delay = {150L};
        boolean[] fail = {false};
        CDClient client = CDClientFactory.createClient(builder(context -> "token")
                .withDebugSettingsProvider(new DebugSettingsProvider() {
                    @Override
                    public long getMakeCallsWaitDelay(long defaultValue) {
                        return delay[0];
                    }

                    @Override
                    public boolean getMakeCallsFailFlag(boolean defaultValue) {
                        return fail[0];
                    }
                }).build());
        long start = System.currentTimeMillis();
        client.getDPSCalls().getCollectionCalls().listCollections(new ListCollectionsRequest()).blockingGet();
        // With a delay of 150 the call must take at least 150 milliseconds.
        assertTrue(System.currentTimeMillis() - start >= 150L);

        delay[0] = 0L;
        // With the fail flag set, the call throws MakeCallsFailException itself, and the catch
        // expects exactly that type.
        fail[0] = true;
        try {
            client.getDPSCalls().getCollectionCalls().listCollections(new ListCollectionsRequest()).blockingGet();
            fail();
        } catch (DebugSettingsInterceptor.MakeCallsFailException expected) {
            // forced failure
        }

        // A client built with the network disabled is expected to fail its call with an
        // IOException cause.
        CDClient offline = CDClientFactory.createClient(builder(context -> "token").withNetworkDisabled(true).build());
        try {
            offline.getDPSCalls().getCollectionCalls().listCollections(new ListCollectionsRequest()).blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
