package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.drcs.client.DRCSClientFactory;
import com.amazon.drcs.client.weblab.IWeblabDRCSClient;
import com.amazon.drcs.client.weblab.dto.DRCSWeblabClientConfig;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MobileWeblabClientFactory {

    /**
     * Keyed by the attributes' identifier. Values are weak so a client nobody else holds can be
     * collected; a key whose reference has been cleared counts as free again. Every access is
     * inside a static synchronized method, so the class monitor guards this map.
     */
    private static HashMap<String, WeakReference<IMobileWeblabClient>> sClients = new HashMap<>();

    /**
     * Shared DRCS client instance, created lazily from the first client's config.
     * All mobile weblab clients delegate to this shared client.
     */
    private static volatile IWeblabDRCSClient sDrcsClient = null;

    /**
     * Immediately returns an IMobileWeblabClient based on the provided attributes. Clients for
     * endpoints that are specified should be unique. A weak reference to the client will be stored
     * to prevent memory leaks. At any point in time, the attr cannot have a way of referring to
     * another instance of MobileWeblabClient, more specifically the context can't reference an
     * Activity for example as this will lead to a memory leak.
     * @param clientAttr Attributes for the Client
     * @param runtimeConfig Client run time configuration
     * @param sessionId Session identifier
     * @param marketplace Marketplace identifier
     * @param context Android context
     * @return instance of IMobileWeblabClient
     * @throws IllegalArgumentException may be thrown when two clients with the same endpoint exist
     */
    public static synchronized IMobileWeblabClient createMobileWeblabClient(
            final MobileWeblabClientAttributes clientAttr,
            final MobileWeblabRuntimeConfiguration runtimeConfig,
            final String sessionId,
            final String marketplace,
            final Context context) throws IllegalArgumentException {
        // Delegates with a null directedId; the weblab lookups then carry only the session ID.
        return createMobileWeblabClient(clientAttr, runtimeConfig, sessionId,
                marketplace, null, context);
    }

    /**
     * Overload that accepts an explicit directedId.
     **/
    public static synchronized IMobileWeblabClient createMobileWeblabClient(
            final MobileWeblabClientAttributes clientAttr,
            final MobileWeblabRuntimeConfiguration runtimeConfig,
            final String sessionId,
            final String marketplace,
            final String directedId,
            final Context context) throws IllegalArgumentException {
        // Null attributes are rejected before getIdentifier is called on them below.
        if (clientAttr == null) {
            throw new IllegalArgumentException("clientAttr has no registered weblabs");
        }

        // A key whose client has been collected is not a conflict; the put below overwrites that
        // stale entry.
        if (sClients.containsKey(clientAttr.getIdentifier()) &&
                sClients.get(clientAttr.getIdentifier()).get() != null) {
            throw new IllegalArgumentException("attr must have a unique identifier");
        }

        // Lazy initialization of the DRCS core client on first use
        initDRCSIfNeeded(clientAttr);

        WeblabClientDRCS newClient = new WeblabClientDRCS(clientAttr, runtimeConfig, sessionId,
                marketplace, directedId, sDrcsClient);
        sClients.put(clientAttr.getIdentifier(), new WeakReference<>(newClient));
        return newClient;
    }

    /**
     * Lazily initializes the shared DRCS client on first use.
     * Uses the first client's identifier as app ID and domain for the config.
     *
     * @param clientAttr Attributes containing the app identifier and domain
     */
    private static synchronized void initDRCSIfNeeded(
            final MobileWeblabClientAttributes clientAttr) {
        // Only the first caller's identifier, version and domain build the config. Later clients
        // with a different domain or identifier still share this one DRCS client. The method is
        // reentered under the same class monitor, so the check and the creation cannot interleave.
        if (sDrcsClient == null) {
            DRCSWeblabClientConfig config = DRCSWeblabClientConfig.builder()
                    .appId(clientAttr.getIdentifier())
                    .appVersion(clientAttr.getApplicationVersion())
                    .domain(WeblabClientDRCS.drcsDomainFor(clientAttr.getDomain()))
                    .build();
            // Assigned only once fully built; the field is volatile, so other threads see the
            // finished client.
            sDrcsClient = DRCSClientFactory.createWeblabClient(config);
        }
    }

    /**
     * Immediately returns an IMobileWeblabClient based on the provided attributes. At any point in
     * time, the attr cannot have a way of referring to another instance of MobileWeblabClient, more
     * specifically the context can't reference an Activity for example as this will lead to a
     * memory leak.
     * @param attr Attributes for the Client
     * @param runtimeConfig Client run time configuration
     * @param sessionId Session identifier; must be non-null unless directedId is non-null
     * @param directedId Directed identifier; must be non-null unless sessionId is non-null
     * @return instance of IMobileWeblabClient
     * @throws IllegalArgumentException may be thrown when neither sessionId nor directedId is non-null
     */
    public static synchronized IMobileWeblabClient createDRCSMobileWeblabClient(
            final MobileWeblabClientAttributes attr,
            final MobileWeblabRuntimeConfiguration runtimeConfig,
            final String sessionId,
            final String directedId) throws IllegalArgumentException {
        if (attr == null) {
            throw new IllegalArgumentException("attr can't be null");
        }
        // The DRCS lookups need at least one identifier to resolve a treatment.
        if (sessionId == null && directedId == null) {
            throw new IllegalArgumentException("At least one of sessionId or directedId must be non-null");
        }
        // Lazy initialization of the DRCS core client on first use
        initDRCSIfNeeded(attr);

        // This path always leaves the marketplace null until it is set on the client.
        WeblabClientDRCS newClient = new WeblabClientDRCS(attr, runtimeConfig, sessionId, null,
                directedId, sDrcsClient);
        // This path has no uniqueness check. A live client under the same identifier is dropped
        // from the map but keeps working for whoever holds it.
        sClients.put(attr.getIdentifier(), new WeakReference<>(newClient));
        return newClient;
    }

    /**
     * The map of all weak references might contain elements where the key is mapped, but the value is
     * null. This is because the clients can be garbage collected at any point. Callers of this map
     * need to always ensure both are not null, otherwise NPEs will be thrown.
     * @return map of all weak references accessible by their endpoint (the key)
     */
    public static synchronized Map<String, WeakReference<IMobileWeblabClient>> getClients() {
        // A read-only copy taken under the class lock. Later registrations do not show through
        // it, so it can be iterated outside the lock.
        return Collections.unmodifiableMap(new HashMap<>(sClients));
    }
}
