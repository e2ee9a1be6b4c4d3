/*
 * Bridges core callbacks to the app layer by resolving a composition id to its native composition
 * through the CoreAPI singleton, then to a LayoutManagerInstance through the instances map keyed
 * by that composition's instance id; each callback logs and returns if either lookup fails.
 * updateComposition snapshots the native composition into a Composition, reconciles that
 * composition's package providers against the widgets in its tree, records the transaction as
 * processed and notifies the registered lifecycle callbacks. loadWidgetPackage adds providers on
 * demand to the same per-composition map, so a provider it creates is cleaned up by a later update
 * once no widget uses its package URI. sendEvent treats the event source as the instance id.
 */
package com.amazon.layoutmanager.common;

import amazon.speech.simclient.event.EventMetadata;

import android.content.Context;

import com.amazon.layoutmanager.common.interfaces.CompositionLifecycleCallback;
import com.amazon.layoutmanager.common.metrics.upl.TransactionHandler;
import com.amazon.layoutmanager.common.model.Composition;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.model.Element;
import com.amazon.layoutmanager.common.model.NativeComposition;
import com.amazon.layoutmanager.common.model.PresenterError;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.model.WidgetSize;
import com.amazon.layoutmanager.common.storage.PackageProvider;
import com.amazon.layoutmanager.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Default implementation of the Core to app layer callbacks */
class DefaultCoreCallbacks implements CoreCallbacks {

    /**
     * Held weakly so this object does not keep the context alive; once it is collected,
     * updateComposition skips package reconciliation and loadWidgetPackage returns early.
     */
    private final WeakReference<Context> mContextRef;
    /**
     * Stored as given rather than copied, so instances the owner adds or removes later are seen by
     * every callback.
     */
    private final Map<String, LayoutManagerInstance> mInstances;

    // packageProviders<compositionId, <packageUri, packageProvider>>
    private final HashMap<String, HashMap<String, PackageProvider>> mPackageProviders =
            new HashMap<>();

    /**
     * @param context            the context
     * @param instancesMap       map of LM instances
     */
    public DefaultCoreCallbacks(Context context, Map<String, LayoutManagerInstance> instancesMap) {
        this.mContextRef = new WeakReference<>(context);
        this.mInstances = instancesMap;
    }

    @Override
    public void updateComposition(String compositionId, Transaction transaction) {

        // If the core has no native composition for this id, the update is dropped with only a
        // log: no providers change and no callbacks are told.
        NativeComposition nativeComposition =
                CoreAPI.Companion.getInstance().getNativeComposition(compositionId);
        if (nativeComposition == null) {
            LogUtils.error(this, "Could not find native composition with id " +
                    compositionId + " in map");
            return;
        }
        LogUtils.info(this, "Updating cached properties");
        // Cached properties are refreshed first so that the Composition built on the next line
        // wraps the state after the transaction.
        nativeComposition.updateCachedProperties();
        LogUtils.info(this, "Building Composition from native composition");
        Composition composition = new Composition(nativeComposition);
        // The instance is found through the native composition's own instance id, not the
        // composition id, so several compositions can share one instance.
        LayoutManagerInstance instance =
                mInstances.get(nativeComposition.getInstanceId());
        if (instance == null) {
            LogUtils.error(this, "Could not update: failed to find instance with id " +
                    nativeComposition.getInstanceId());
            return;
        }

        Context context = mContextRef.get();
        if (context != null) {
            LogUtils.info(this, "Updating package providers");
            ArrayList<Widget> widgets = getAllWidgetsInComposition(composition);
            // The provider map for a composition is created lazily on the first update or the
            // first on-demand load for that id.
            if (!mPackageProviders.containsKey(compositionId)) {
                mPackageProviders.put(compositionId, new HashMap<String, PackageProvider>());
            }
            HashMap<String, PackageProvider> providers = mPackageProviders.get(compositionId);

            // Load any new packages
            if (instance.getAutoLoadPackages(compositionId)) {
                // Runs only when auto-loading is enabled; otherwise the core is expected to call
                // loadWidgetPackage. Providers are keyed by package URI, so widgets sharing a URI
                // share one provider, built from the first such widget met in tree order.
                for (Widget widget : widgets) {
                    if (!providers.containsKey(widget.getPackageUri())) {
                        LogUtils.info(this, "Loading Widget Package: " + widget.getId());
                        providers.put(
                                widget.getPackageUri(),
                                new PackageProvider(
                                        context,
                                        widget,
                                        instance.getPackageLoadingTimeout(compositionId),
                                        instance.getAppliesToParameters(compositionId),
                                        instance.getIgnoreUnknownPresentations(compositionId)));
                    }
                }
            }

            // Discard unused packages
            ArrayList<String> widgetPackages = new ArrayList<>();
            // Discarding runs whether or not auto-loading is on. Any provider whose URI no longer
            // belongs to a widget in the composition is cleaned up and removed, including ones
            // created by loadWidgetPackage.
            for (Widget widget : widgets) {
                widgetPackages.add(widget.getPackageUri());
            }
            // Iterating over a copy of the key set lets entries be removed inside the loop;
            // removing through the live key set's iteration would throw
            // ConcurrentModificationException.
            for (String key : new ArrayList<>(providers.keySet())) {
                if (!widgetPackages.contains(key)) {
                    // cleanup is called before the entry is dropped, since after removal this map
                    // no longer references the provider.
                    providers.get(key).cleanup();
                    providers.remove(key);
                }
            }
        }

        // Record metric to note that Transaction was processed
        TransactionHandler transactionHandler = TransactionHandler.Companion.getInstance();
        // A missing TransactionHandler only skips the metric; the lifecycle callbacks below are
        // still notified.
        if (transactionHandler == null) {
            LogUtils.error(this, "Failed to record transaction processed UPL leg, " +
                    "UPLRecorderManager is not initialized.");
        } else {
            transactionHandler.onTransactionProcessed(transaction, System.currentTimeMillis());
        }

        LogUtils.info(this, "Informing client of composition update callbacks");
        // Every callback registered for this composition id receives the same Composition object
        // and transaction; if none are registered, the update ends with a warning.
        Set<CompositionLifecycleCallback> callbacks =
                instance.getCompositionCallbacks().get(compositionId);
        if (callbacks != null) {
            for (CompositionLifecycleCallback callback : callbacks) {
                callback.onCompositionUpdated(composition, transaction);
            }
        } else {
            LogUtils.warning(this, "No callbacks registered for " + compositionId);
        }
    }

    /**
     * Helper method which gets all the widgets from a composition
     * @param composition a composition
     * @return an ArrayList of widgets
     */
    public static ArrayList<Widget> getAllWidgetsInComposition(Composition composition) {
        // An empty composition yields an empty list without any traversal.
        ArrayList<Widget> widgetList = new ArrayList<>();
        if (composition.getChildCount() == 0) {
            return widgetList;
        }
        ArrayList<Element> elementList = new ArrayList<>();
        // Traversal starts from child 0 only. For example, if child 0 is a container holding
        // container A, which holds widget w1, followed by widget w2, the elements collected are
        // the root, A, w1 and w2, and the widgets returned are [w1, w2].
        getAllElements(composition.getChildAtIndex(0), elementList);
        for (Element element : elementList) {
            if (element instanceof Widget) {
                widgetList.add((Widget) element);
            }
        }
        return widgetList;
    }

    /**
     * Pre-order depth-first walk: each element is appended before its children, so the list keeps
     * document order, and the recursion depth equals the depth of the tree.
     */
    private static void getAllElements(Element element, ArrayList<Element> elementList) {
        elementList.add(element);
        if (element instanceof Container) {
            for (int i = 0; i < ((Container) element).getChildCount(); i++) {
                getAllElements(((Container) element).getChildAtIndex(i), elementList);
            }
        }
    }

    @Override
    public void raisePresenterError(
            PresenterError presenterError, String compositionId, String widgetId) {
        LogUtils.info(this, "Received presenter error " + presenterError +
                " for composition " + compositionId + ", widget " + widgetId);
        // Uses the same composition-to-instance lookup chain as updateComposition and gives up
        // with an error log at the first missing link.
        NativeComposition nativeComposition =
                CoreAPI.Companion.getInstance().getNativeComposition(compositionId);
        if (nativeComposition == null) {
            LogUtils.error(this, "Could not raise presenter error: failed to find native " +
                    "composition with id " + compositionId + " in map");
            return;
        }

        LayoutManagerInstance instance =
                mInstances.get(nativeComposition.getInstanceId());
        if (instance == null) {
            LogUtils.error(this, "Could not raise presenter error: failed to find instance " +
                    "with id " + nativeComposition.getInstanceId());
            return;
        }
        Set<CompositionLifecycleCallback> callbacks =
                instance.getCompositionCallbacks().get(compositionId);
        if (callbacks != null) {
            for (CompositionLifecycleCallback callback : callbacks) {
                // A fresh Composition is built from the native composition for each callback, so
                // callbacks do not share one wrapper object.
                callback.onCompositionError(
                        new Composition(nativeComposition), presenterError, widgetId);
            }
        } else {
            LogUtils.error(this, "Could not raise presenter error: failed to find lifecycle " +
                    "callbacks for composition with id " + compositionId);
        }
    }

    @Override
    public void sendEvent(String namespace, String name, String source, String payload) {
        // Device context is always requested for the event. The source becomes the event's
        // instance and is also the key used below to find the sending instance.
        EventMetadata metadata =
                new EventMetadata.Builder()
                        .setNamespace(namespace)
                        .setName(name)
                        .setInstance(source)
                        .setIncludeDeviceContext(true)
                        .build();

        // An unknown source drops the event after logging, even though its metadata has already
        // been built.
        LayoutManagerInstance instance = mInstances.get(source);
        if (instance == null) {
            LogUtils.error(this, "Could not send event: failed to find instance " +
                    "with id " + source);
            return;
        }
        instance.getSimEventSender().sendEvent(metadata, payload);
    }

    @Override
    public void loadWidgetPackage(String compositionId, Widget widget) {
        // Loads one widget's package regardless of the autoLoadPackages setting, using the same
        // lookups and the same per-composition provider map as updateComposition.
        NativeComposition nativeComposition =
                CoreAPI.Companion.getInstance().getNativeComposition(compositionId);
        if (nativeComposition == null) {
            LogUtils.error(this, "Could not load widget package: Could not " +
                    "find native composition with id " + compositionId + " in map");
            return;
        }
        LayoutManagerInstance instance =
                mInstances.get(nativeComposition.getInstanceId());
        if (instance == null) {
            LogUtils.error(this, "Could not load widget package: failed to find instance " +
                    "with id " + nativeComposition.getInstanceId());
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            LogUtils.error(this, "Could not load widget package: context is null");
            return;
        }

        if (!mPackageProviders.containsKey(compositionId)) {
            mPackageProviders.put(compositionId, new HashMap<String, PackageProvider>());
        }
        HashMap<String, PackageProvider> providers = mPackageProviders.get(compositionId);
        // A provider that already exists for this URI is kept as it is, so repeated requests for
        // the same package do not reload it.
        if (!providers.containsKey(widget.getPackageUri())) {
            LogUtils.info(this, "Loading Widget Package: " + widget.getId());
            providers.put(
                    widget.getPackageUri(),
                    new PackageProvider(context,
                            widget,
                            instance.getPackageLoadingTimeout(compositionId),
                            instance.getAppliesToParameters(compositionId),
                            instance.getIgnoreUnknownPresentations(compositionId)));
        }

    }

    /**
     * Records nothing; every argument is ignored.
     */
    @Override
    public void recordNexusMetric(String compositionId, String operationType, String metricName,
                                  WidgetSize widgetSize, int count, String clientId) {
        // No op
    }
}
