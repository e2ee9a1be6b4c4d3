// Stand-in for the device's package-manager service behind IPackageManager: serves package files from a
// folder (root/<authority>/<packageId>/<resourcePath>; the "manifest" resource is manifest.json), reports a
// package INSTALLED when its folder exists, keeps state subscriptions and tells them of install/remove.
package stubs.voice;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.datastore.packagemanager.model.Manifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageManifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageURI;
import com.amazon.alexa.datastore.packagemanager.model.Presentation;
import com.amazon.alexa.datastore.packagemanager.model.error.ErrorCode;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetApplicablePresentationDefinitionsCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetResourceCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetStateCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IPackageManager;
import com.amazon.alexa.datastore.packagemanager.model.java.IParcelableObject;
import com.amazon.alexa.datastore.packagemanager.model.java.IParcelableResource;
import com.amazon.alexa.datastore.packagemanager.model.java.IStateListener;
import com.amazon.alexa.datastore.packagemanager.model.java.IUnsubscribeResultCallback;
import com.amazon.alexa.datastore.packagemanager.model.utils.ParsingUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackageManagerServiceStandIn extends IPackageManager.Stub {
    public static final String ACTION = "com.amazon.alexa.datastore.packagemanager.service.bind";
    public static final String PACKAGE = "com.amazon.alexa.datastore.app";
    private static final String TAG = "Stub";
    private static final String MANIFEST_KEY = "manifest";
    private static final String MANIFEST_FILE = "manifest.json";

    private static final class Subscription {
        final String packageURI;
        final IStateListener listener;

        Subscription(String packageURI, IStateListener listener) {
            this.packageURI = packageURI;
            this.listener = listener;
        }
    }

    private final File mRoot;
    private final Map<Integer, Subscription> mSubscriptions = new LinkedHashMap<>();
    private final List<String> mClients = new ArrayList<>();
    private int mNextSubscriptionId = 1;

    /** @param root folder holding the packages */
    public PackageManagerServiceStandIn(File root) {
        mRoot = root;
    }

    private File packageDir(String authority, String packageId) {
        return new File(new File(mRoot, authority), packageId);
    }

    private File packageDir(PackageURI uri) {
        return packageDir(uri.getAuthority(), uri.getPackageId());
    }

    @Override
    public synchronized void registerProcessDeath(IBinder clientToken, String clientId) {
        Log.i(TAG, "PackageManager registerProcessDeath " + clientId);
        mClients.add(clientId);
    }

    @Override
    public void getResource(String authority, String packageId, String resourcePath, String clientId,
            IGetResourceCallback callback) throws RemoteException {
        Log.i(TAG, "PackageManager getResource " + clientId + " " + authority + "/" + packageId + "/" + resourcePath);
        File dir = packageDir(authority, packageId);
        if (!dir.isDirectory()) {
            callback.onFailure(ErrorCode.PACKAGE_NOT_FOUND.getCode(), "Package not found: " + authority + "/" + packageId);
            return;
        }
        File file = new File(dir, MANIFEST_KEY.equals(resourcePath) ? MANIFEST_FILE : resourcePath);
        if (!file.isFile()) {
            callback.onFailure(ErrorCode.RESOURCE_NOT_FOUND.getCode(), "Resource not found: " + resourcePath);
            return;
        }
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            String uri = "package://" + authority + "/" + packageId + "/" + resourcePath;
            callback.onSuccess(new IParcelableResource(descriptor, uri));
        } catch (IOException e) {
            callback.onFailure(ErrorCode.INTERNAL_ERROR.getCode(), "Could not open " + file + ": " + e.getMessage());
        }
    }

    @Override
    public void getState(String clientId, String packageURI, IGetStateCallback callback) throws RemoteException {
        Log.i(TAG, "PackageManager getState " + clientId + " " + packageURI);
        PackageURI uri = PackageURI.parse(packageURI);
        if (uri == null) {
            callback.onFailure(ErrorCode.INVALID_ARGUMENT.getCode(), "Invalid package URI " + packageURI);
        } else if (!packageDir(uri).isDirectory()) {
            callback.onFailure(ErrorCode.PACKAGE_NOT_FOUND.getCode(), "Package not found: " + packageURI);
        } else {
            callback.onSuccess(new IParcelableObject("INSTALLED"));
        }
    }

    @Override
    public int subscribe(String clientId, String packageURI, IStateListener listener) {
        Log.i(TAG, "PackageManager subscribe " + clientId + " " + packageURI);
        int subscriptionId;
        synchronized (this) {
            subscriptionId = mNextSubscriptionId++;
            mSubscriptions.put(subscriptionId, new Subscription(packageURI, listener));
        }
        PackageURI uri = PackageURI.parse(packageURI);
        if (uri != null && packageDir(uri).isDirectory()) {
            listener.onInstallSuccess(packageURI, subscriptionId);
        }
        return subscriptionId;
    }

    @Override
    public void unsubscribe(String clientId, int subscriptionId, IUnsubscribeResultCallback callback) {
        Log.i(TAG, "PackageManager unsubscribe " + clientId + " " + subscriptionId);
        Subscription removed;
        synchronized (this) {
            removed = mSubscriptions.remove(subscriptionId);
        }
        if (removed == null) {
            callback.onFailure(ErrorCode.INVALID_ARGUMENT.getCode(), "No subscription " + subscriptionId);
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void getApplicablePresentationDefinitions(String packageURI, String clientId, IParcelableObject appliesTo,
            boolean additionalDarsIncluded, IGetApplicablePresentationDefinitionsCallback callback) {
        Log.i(TAG, "PackageManager getApplicablePresentationDefinitions " + clientId + " " + packageURI + " "
                + appliesTo.getObject() + " additionalDars=" + additionalDarsIncluded);
        PackageURI uri = PackageURI.parse(packageURI);
        File manifestFile = uri == null ? null : new File(packageDir(uri), MANIFEST_FILE);
        if (manifestFile == null || !manifestFile.isFile()) {
            callback.onFailure(ErrorCode.PACKAGE_NOT_FOUND.getCode(), "Package not found: " + packageURI);
            return;
        }
        try {
            Manifest manifest = ParsingUtils.parseManifestString(
                    new String(Files.readAllBytes(manifestFile.toPath()), StandardCharsets.UTF_8));
            ArrayList<String> presentations = new ArrayList<>();
            if (manifest instanceof PackageManifest) {
                for (Presentation presentation : ((PackageManifest) manifest).getPresentationDefinitions()) {
                    presentations.add(presentation.getUri());
                }
            }
            callback.onSuccess(new IParcelableObject(presentations));
        } catch (IOException e) {
            callback.onFailure(ErrorCode.INTERNAL_ERROR.getCode(), "Could not read manifest: " + e.getMessage());
        }
    }

    /** Tells the subscribers of a package that it was installed (as the service does after a download). */
    public void notifyInstalled(String packageURI) {
        for (Map.Entry<Integer, Subscription> entry : snapshot().entrySet()) {
            if (entry.getValue().packageURI.equals(packageURI)) {
                entry.getValue().listener.onInstallSuccess(packageURI, entry.getKey());
            }
        }
    }

    /** Tells the subscribers of a package that it was removed. */
    public void notifyRemoved(String packageURI) {
        for (Map.Entry<Integer, Subscription> entry : snapshot().entrySet()) {
            if (entry.getValue().packageURI.equals(packageURI)) {
                entry.getValue().listener.onRemoved(packageURI, entry.getKey());
            }
        }
    }

    private synchronized Map<Integer, Subscription> snapshot() {
        return new LinkedHashMap<>(mSubscriptions);
    }
}
