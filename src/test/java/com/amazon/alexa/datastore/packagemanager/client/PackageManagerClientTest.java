/*
 * Tests a package manager client that is connected to a voice services host installed with a
 * temporary folder as its package root, and reads a widget package written to that folder. Every
 * asynchronous call reports to a callback, and each callback is turned into a CompletableFuture.
 * The test thread then blocks on those futures with a timeout, so the assertions run on the test
 * thread. setUp must finish first: it writes the package files, installs the host, connects, and
 * drains the main looper so the connection can be delivered. The tests also cover the error codes
 * for a missing package and for a null URI, and check that a failed unsubscribe still leaves the
 * client able to subscribe again under a new id.
 */
package com.amazon.alexa.datastore.packagemanager.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.RemoteException;

import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetManifestCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetResourcesCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetStateCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.PackageManagerConnectionCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.StateListener;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.UnsubscribeResultCallback;
import com.amazon.alexa.datastore.packagemanager.model.Document;
import com.amazon.alexa.datastore.packagemanager.model.Manifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageManifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageURI;
import com.amazon.alexa.datastore.packagemanager.model.Resource;
import com.amazon.alexa.datastore.packagemanager.model.error.ErrorCode;
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;
import com.amazon.alexa.datastore.packagemanager.model.java.IPackageManager;
import com.amazon.alexa.datastore.packagemanager.model.state.PackageInstallationState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerClientTest {
    /** The answers come on the client's pool threads, which load classes slowly under load. */
    private static final long WAIT_SECONDS = 30;

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so no package files
     * carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned only in setUp, after onConnect has delivered a connected client; the tests assume
     * it is never null.
     */
    private PackageManagerClient client;

    @Before
    public void setUp() throws Exception {
        File pkg = folder.newFolder("WIDGET", "weather");
        // The version "1.2" and the granted extension URI written here are what
        // widgetPackageIsReadAndFollowed reads back from the manifest.
        Files.write(new File(pkg, "manifest.json").toPath(), ("{\"packageType\":\"APL_PACKAGE\",\"version\":\"1.2\","
                + "\"extensions\":{\"granted\":[{\"uri\":\"alexaext:skillconnections:10\"}]},"
                + "\"presentationDefinitions\":[{\"presentationDefinitionUri\":\"presentations/large.tpl\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The resource is read back as a string and compared with exactly this text.
        Files.write(new File(pkg, "document.json").toPath(), "{\"type\":\"APL\"}".getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        // The host is installed on the application, with the temporary folder as its root, before
        // connect is called.
        VoiceServicesHost.install(app, folder.getRoot());
        // onFailure completes the future exceptionally, so get below throws an ExecutionException
        // carrying the error text instead of waiting out the full timeout.
        CompletableFuture<PackageManagerClient> connected = new CompletableFuture<>();
        PackageManagerClient.connect(app, new PackageManagerConnectionCallback() {
            @Override
            public void onConnect(PackageManagerClient packageManagerClient) {
                connected.complete(packageManagerClient);
            }

            @Override
            public void onFailure(PackageManagerError packageManagerError) {
                connected.completeExceptionally(new AssertionError(packageManagerError.toString()));
            }
        });
        // Robolectric's main looper is paused and runs queued work only when idled; idling here
        // lets anything posted to it during connect run before the wait.
        shadowOf(Looper.getMainLooper()).idle();
        // Blocks for at most WAIT_SECONDS; a timeout or a failed connection throws here and fails
        // every test before it starts.
        client = connected.get(WAIT_SECONDS, TimeUnit.SECONDS);
    }

    @Test
    public void widgetPackageIsReadAndFollowed() throws Exception {
        PackageURI uri = PackageURI.parse("package://WIDGET/weather");
        // There is one future per answer; all requests are issued before any future is awaited, so
        // the five calls are in flight together.
        CompletableFuture<Manifest> manifest = new CompletableFuture<>();
        CompletableFuture<String> document = new CompletableFuture<>();
        CompletableFuture<PackageInstallationState> state = new CompletableFuture<>();
        CompletableFuture<String> installed = new CompletableFuture<>();
        CompletableFuture<Integer> unsubscribed = new CompletableFuture<>();

        client.getManifest(uri, new GetManifestCallback() {
            @Override
            public void onSuccess(Manifest result, int traceId) {
                manifest.complete(result);
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                manifest.completeExceptionally(new AssertionError(error.toString()));
            }
        });
        // Asks for a single resource, so the callback reads element 0 and expects it to be a
        // Document; an IOException from reading its content fails the future rather than being
        // lost on the pool thread.
        client.getResources(uri, List.of("document.json"), new GetResourcesCallback() {
            @Override
            public void onSuccess(List<Resource> resources, int traceId) {
                try {
                    document.complete(((Document) resources.get(0)).getContentAsString());
                } catch (IOException e) {
                    document.completeExceptionally(e);
                }
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                document.completeExceptionally(new AssertionError(error.toString()));
            }
        });
        client.getState(uri, new GetStateCallback() {
            @Override
            public void onSuccess(PackageInstallationState result, int traceId) {
                state.complete(result);
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                state.completeExceptionally(new AssertionError(error.toString()));
            }
        });
        // subscribe returns its id at once, while events arrive later; only onInstallSuccess is
        // recorded, because the test expects the already installed package to be reported as
        // installed.
        int subscription = client.subscribe(uri, new StateListener() {
            @Override
            public void onInstallStart(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onInstallSuccess(PackageURI packageURI, int traceId) {
                installed.complete(packageURI.toString());
            }

            @Override
            public void onInstallFailure(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onRemoved(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
            }
        });
        // Unsubscribing immediately after subscribing; the final assertion expects the traceId
        // passed to onSuccess to equal the subscription id.
        client.unsubscribe(subscription, new UnsubscribeResultCallback() {
            @Override
            public void onSuccess(int traceId) {
                unsubscribed.complete(traceId);
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                unsubscribed.completeExceptionally(new AssertionError(error.toString()));
            }
        });

        // getManifest is typed as Manifest; the test expects the PackageManifest subtype for this
        // package, and the cast throws otherwise.
        PackageManifest packageManifest = (PackageManifest) manifest.get(WAIT_SECONDS, TimeUnit.SECONDS);
        assertEquals("1.2", packageManifest.getVersion());
        assertEquals("alexaext:skillconnections:10", packageManifest.getGrantedExtensions().get(0).getUri());
        assertEquals("{\"type\":\"APL\"}", document.get(WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals(PackageInstallationState.INSTALLED, state.get(WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals("package://WIDGET/weather", installed.get(WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals(subscription, (int) unsubscribed.get(WAIT_SECONDS, TimeUnit.SECONDS));
    }

    @Test
    public void missingPackagesAndInvalidUrisFail() throws Exception {
        // On success, each callback completes its future with null, so an unexpected success shows
        // up as an assertion mismatch instead of a timeout.
        CompletableFuture<ErrorCode> missing = new CompletableFuture<>();
        CompletableFuture<ErrorCode> invalid = new CompletableFuture<>();
        GetStateCallback missingCallback = new GetStateCallback() {
            @Override
            public void onSuccess(PackageInstallationState result, int traceId) {
                missing.complete(null);
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                missing.complete(error.getErrorCode());
            }
        };

        // No folder named news exists under WIDGET, so this lookup is expected to report
        // PACKAGE_NOT_FOUND.
        client.getState(PackageURI.parse("package://WIDGET/news"), missingCallback);
        // A null URI is expected to be rejected through onFailure with INVALID_ARGUMENT, not by a
        // thrown exception.
        client.getState(null, new GetStateCallback() {
            @Override
            public void onSuccess(PackageInstallationState result, int traceId) {
                invalid.complete(null);
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                invalid.complete(error.getErrorCode());
            }
        });

        assertEquals(ErrorCode.PACKAGE_NOT_FOUND, missing.get(WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals(ErrorCode.INVALID_ARGUMENT, invalid.get(WAIT_SECONDS, TimeUnit.SECONDS));
        // Both failed calls must leave the connection up.
        assertTrue(client.isConnected());
    }

    @Test
    public void subscribeAfterAFailedUnsubscribeSubscribesAgain() throws Exception {
        // Reflection reads the private mPackageManager field and swaps in a dynamic proxy over the
        // same IPackageManager interface, so one method can be made to fail.
        Field field = PackageManagerClient.class.getDeclaredField("mPackageManager");
        field.setAccessible(true);
        IPackageManager service = (IPackageManager) field.get(client);
        field.set(client, Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[] {IPackageManager.class}, (proxy, method, args) -> {
                    // Only unsubscribe throws a RemoteException; every other method is passed
                    // through to the real service object read from the field.
                    if (method.getName().equals("unsubscribe")) {
                        throw new RemoteException("service gone");
                    }
                    return method.invoke(service, args);
                }));
        PackageURI uri = PackageURI.parse("package://WIDGET/weather");
        StateListener listener = new StateListener() {
            @Override
            public void onInstallStart(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onInstallSuccess(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onInstallFailure(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onRemoved(PackageURI packageURI, int traceId) {
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
            }
        };
        CompletableFuture<ErrorCode> unsubscribed = new CompletableFuture<>();

        // This subscribe goes through the proxy to the real service, so it returns a valid id.
        int first = client.subscribe(uri, listener);
        client.unsubscribe(first, new UnsubscribeResultCallback() {
            @Override
            public void onSuccess(int traceId) {
                unsubscribed.complete(null);
            }

            @Override
            public void onFailure(PackageManagerError error, int traceId) {
                unsubscribed.complete(error.getErrorCode());
            }
        });

        // The RemoteException from the proxy is expected to reach the callback as IPC_ERROR.
        assertEquals(ErrorCode.IPC_ERROR, unsubscribed.get(WAIT_SECONDS, TimeUnit.SECONDS));
        // After the failed unsubscribe, subscribing the same listener to the same URI must return
        // a new id rather than the first one.
        assertNotEquals(first, client.subscribe(uri, listener));
    }
}
