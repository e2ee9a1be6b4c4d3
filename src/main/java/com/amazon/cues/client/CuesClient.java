package com.amazon.cues.client;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.ceviche.Ceviche;
import com.amazon.ceviche.EventProps;
import com.amazon.cues.client.config.HintDelayConfig;
import com.amazon.cues.client.config.HintsConfigBroadcastReceiver;
import com.amazon.cues.client.hintcontext.HintContextClient;
import com.amazon.cues.client.hintcontext.HintsConfigProvider;
import com.amazon.cues.commons.CuesRequest;
import com.amazon.cues.commons.HintContent;
import com.amazon.cues.commons.HintInfo;
import com.amazon.cues.commons.HintsProviderUtils;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CuesClient provides API to fetch hints for specific screen.
 */
public class CuesClient implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = CuesClient.class.getName();
    private static final String ACCOUNT_ADD_INTENT =
            "com.amazon.dcp.sso.action.account.added";
    private static final String ACCOUNT_REMOVED_INTENT =
            "com.amazon.dcp.sso.action.account.removed";
    private static final String COR_CHANGED_INTENT =
            "com.amazon.dcp.sso.broadcast.CORPFMHasChanged";

    private static final String ACCOUNT_CHANGE_REQUIRED_PERMISSION =
            "com.amazon.dcp.sso.permission.account.changed";
    private static final String INSTA_HINTS_CONFIG_UPDATED_INTENT =
            "com.amazon.instahints.config.updated";

    private static final String INSTA_HINTS_CONFIG_UPDATE_REQUIRED_PERMISSION =
            "com.amazon.instahints.permission.config.updated";

    /**
     * Shared by all clients so request ids are unique across instances. Ids start at 1, and
     * onLoadFinished treats -1 as no request id.
     */
    private static AtomicInteger generatedRequestID = new AtomicInteger(1);
    private CuesClientCallback mCallback;
    private Context mContext;
    /**
     * These static flags register each receiver once per process, however many clients are built.
     */
    private static boolean isAccountChangeReceiverRegistered = false;
    private static boolean isInstaHintsBroadcastReceiverRegistered = false;

    /**
     * initLoader returns the existing loader for an id already in use, so each cache miss takes a
     * fresh loader id.
     */
    private static final AtomicInteger LOADER_ID = new AtomicInteger(1);

    private static final HintsProviderUtils sHintsProviderUtils =
            new HintsProviderUtils();
    // holds the map of requestId to cacheKey
    private Map<Integer, Integer> mRequestIdToCacheKey;

    /**
     * Content provider URI for the hints query. isCuesSupported resolves its authority to check
     * that a provider is installed.
     */
    private static final Uri sURI = Uri.parse(sHintsProviderUtils.getUriForGetHintsAPI());

    private final HintsCache mHintsCache;
    private final Ceviche mCeviche;

    /**
     * Constructor for android device
     *
     * @param context Android context
     */
    public CuesClient(Context context) {
        // Uses the shared HintsCache, so cached hints and captions outlive any single client.
        this(context, Ceviche.with(context), HintsCache.getInstance(), new HashMap<>());
    }

    /**
     * Constructor not for public usage
     */
    CuesClient(Context context, Ceviche ceviche, HintsCache hintsCache,
               Map<Integer, Integer> requestIdToCacheKeyMap) {
        Preconditions.checkArgument(context != null, "Context must not be null");
        mContext = context;
        mCeviche = ceviche;
        mHintsCache = hintsCache;
        mRequestIdToCacheKey = requestIdToCacheKeyMap;

        // add account change listener
        if(!isAccountChangeReceiverRegistered) {
            // Registered on the application context so the receiver is not tied to the calling
            // activity. Only broadcasters holding the permission can reach it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACCOUNT_ADD_INTENT);
            intentFilter.addAction(ACCOUNT_REMOVED_INTENT);
            intentFilter.addAction(COR_CHANGED_INTENT);
            mContext.getApplicationContext().registerReceiver(new AccountChangedReceiver(), intentFilter,
                    ACCOUNT_CHANGE_REQUIRED_PERMISSION, null);
            isAccountChangeReceiverRegistered = true;
        }
        if(!isInstaHintsBroadcastReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(INSTA_HINTS_CONFIG_UPDATED_INTENT);
            mContext.getApplicationContext().registerReceiver(new HintsConfigBroadcastReceiver(), intentFilter,
                    INSTA_HINTS_CONFIG_UPDATE_REQUIRED_PERMISSION, null);
            isInstaHintsBroadcastReceiverRegistered = true;
        }
    }

    /**
     * Returns true if Cues is supported, false otherwise.
     *
     * @param context Android context
     * @return true if Cues is supported, false otherwise
     */
    public static boolean isCuesSupported(Context context) {
        // Returns false when the URI has no authority or no installed provider serves it.
        String authority = sURI.getAuthority();
        return authority != null
                && context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }

    /**
     * API to fetch hints with specified context, to be called from the main thread,
     * must be called from an activity
     *
     * @param inputContext CuesRequest object containing request context
     * @param maxHints maximum number of hints to be fetched
     * @param callback CuesClientCallback to receive result
     * @return Request ID
     */
    public int getHints(CuesRequest inputContext, int maxHints, CuesClientCallback callback) {

        Log.i(TAG, "Received getHints api request");
        Preconditions.checkArgument(callback != null, "Callback must not be null");
        Preconditions.checkArgument(inputContext != null, "CuesRequest must not be null");
        // Only the latest callback is kept, and responses to every request on this client are
        // delivered to it.
        mCallback = callback;
        String locale = Locale.getDefault().toString();
        // Cached hints and captions belong to one locale, so a locale change clears both caches
        // before the lookup.
        if (!locale.equalsIgnoreCase(mHintsCache.getLocale())) {
            mHintsCache.setLocale(locale);
            mHintsCache.invalidateAll();
        }

        // getting a unique Request ID
        int requestId = generatedRequestID.getAndIncrement();
        // The request is keyed by its JSON form plus maxHints, so equal requests share cached
        // hints.
        String inputContextJson = new Gson().toJson(inputContext);

        int cacheKey = mHintsCache.getCacheKey(inputContextJson, maxHints);
        // On a cache hit the callback runs synchronously, before getHints returns the id.
        if (mHintsCache.contains(cacheKey)) { //try to get hints from cache
            Log.i(TAG, String.format("Returning Hints from cache for %s request", requestId));
            mCallback.onHintsResponse(requestId, mHintsCache.getHintInfo(cacheKey));
            return requestId;
        }
        // since it is a cache miss need to go to AVT to get hints, hence adding to the requestIdToKey
        mRequestIdToCacheKey.put(requestId, cacheKey);

        // The map entry must exist before the loader starts, because onLoadFinished reads it. The
        // requestId travels in the bundle into the selection args, and mContext must be an
        // Activity to supply the LoaderManager.
        Bundle requestBundle = sHintsProviderUtils.buildRequestBundle(inputContextJson, requestId, maxHints);
        Log.i(TAG, String.format("Making call to AVT HintsProvider for hints : %s request", requestId));
        ((Activity) mContext).getLoaderManager().initLoader(LOADER_ID.getAndIncrement(),
                requestBundle, this);

        return requestId;
    }

    /**
     * API to track hints shown in the UI
     *
     * @param hintText Text of the hint
     * @param currentScreenCount current count of hints on a screen
     */
    public void markHintsShown(String hintText, int currentScreenCount) {
        // The count is recorded against the screen last set in ScreenToHintsTracker, before the
        // metric is emitted.
        ScreenToHintsTracker.setHintsShown(currentScreenCount);
        markHintsShown(hintText);
    }

    /**
     * API to get Hint delay config map
     *
     * @return Map of Hint delay config keyed by {@HintDelayConfig} enum
     */
    public Map<HintDelayConfig, Long> getHintDelayConfigMap() {
        return HintsConfigProvider.getInstance().getHintDelayConfigMap();
    }

    /**
     * API to emit the ceviche metric. The happy path flow is, app client invokes "getHints" Api
     * and CuesClient then fetches hints from AVT. Now the client has a list of hints returned
     * for a given input context and will display one of them in the UI. Once the UI gets updated
     * and client has control back then it will call "markHintsShown" api with the hint text that
     * client is showing and then CuesClient will emit the metric
     *
     * @param hintText text of the hint
     */
    public void markHintsShown(String hintText) {
        String hintId;
        // Shown text maps back to its id through the captions cached in onLoadFinished. Text that
        // was never cached is reported with DEFAULT_HINT_ID.
        if (mHintsCache.containsHintTextKey(hintText)) {
            hintId = mHintsCache.getHintIdFromCache(hintText);
        } else {
            hintId = CevicheMetricsConstant.DEFAULT_HINT_ID;
        }

        //ceviche metric
        emitCevicheMetric(hintId, hintText);

        // The clickstream metric above is always emitted. The recent-hint report goes out only
        // with a context and when Cues is enabled in the config.
        if (mContext == null || !HintsConfigProvider.getInstance().isCuesEnabled()) {
            return;
        }
        //instahints HintContextManager metric
        HintContextClient hintContextClient = new HintContextClient(mContext);
        hintContextClient.emitRecentCuesHint(hintId, hintText);
    }

    /**
     * helping function to emit ceviche event
     *
     * @param hintId id of the hint
     * @param hintText text of the hint
     */
    private void emitCevicheMetric(String hintId, String hintText) {
        // The event sent is hintInfo, carrying a clickstreamData map with hintId and hintText.
        Map<String, String> clickstreamDataMap = new HashMap<>();
        clickstreamDataMap.put(CevicheMetricsConstant.HINT_ID, hintId);
        clickstreamDataMap.put(CevicheMetricsConstant.HINT_TEXT, hintText);
        final EventProps props = new EventProps();
        props.putStringMap(CevicheMetricsConstant.CUES_CLICKSTREAM_DATA, clickstreamDataMap);
        mCeviche.track(CevicheMetricsConstant.HINT_INFO, props);
    }

    /**
     * LoaderCallBacks on create method
     *
     * @param id of the loader
     * @param bundle request bundle
     * @return Loader for Cursor
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // All request fields go into the selection args. No selection string or sort order is
        // passed.
        String[] args = sHintsProviderUtils.getRequestArrayObjectFromBundle(bundle);
        return new CursorLoader(mContext, sURI, sHintsProviderUtils.getProjection(),
                null, args, null);
    }

    /**
     * LoaderCallBacks on Loader finished method
     *
     * @param loader Loader
     * @param cursor cursor for the results returned .
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.i(TAG, "Received response from AVT");
        // Loader ids and request ids come from separate counters, so the request id is recovered
        // from the loader's selection args.
        String[] selectionArgs = ((CursorLoader) loader).getSelectionArgs();
        int requestId = sHintsProviderUtils.getRequestIdFromSelectionArgs(selectionArgs);
        // A null cursor, an empty cursor or an unreadable request id (-1) is reported through
        // onHintsError under that id.
        if(cursor != null && cursor.moveToFirst() && requestId != -1) {
            Log.i(TAG, String.format("Received hints from AVT for %s request", requestId));
            List<HintInfo> hints = sHintsProviderUtils.getResponseFromCursor(cursor);
            // Captions are cached before the callback fires, so markHintsShown can resolve them
            // straight away.
            updateHintTextToIdCache(hints);
            int cacheKey = mRequestIdToCacheKey.get(requestId);
            // add the hints to the cache
            mHintsCache.addToCache(cacheKey, hints);
            mCallback.onHintsResponse(requestId, hints);
            // since the request is processed then remove the key from map
            mRequestIdToCacheKey.remove(requestId);
        } else {
            Log.e(TAG, "Exception occurred while retrieving hints from AVT");
            mCallback.onHintsError(requestId, "Got exception while fetching hints from AVT");
        }
        // The cursor is closed on both the success and the error path before the loader is
        // destroyed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // cleanup for the loader
        ((Activity)mContext).getLoaderManager().destroyLoader(loader.getId());
    }

    /**
     * update the map to have hintText to hintId
     *
     * @param hints list of hintInfos
     */
    private void updateHintTextToIdCache(List<HintInfo> hints) {
        // Every localized caption of a hint maps to that hint's id, so text shown in any language
        // resolves to the same id.
        for (HintInfo hint: hints) {
            Map<String, HintContent> map = hint.getLocalizedHintContent();
            for (Map.Entry hintContentMap : map.entrySet()) {
                mHintsCache.addHintTextToIdCache(((HintContent)hintContentMap.getValue()).getCaption(),
                        hint.getHintId());
            }
        }
    }

    /**
     * LoaderCallBacks on Loader Reset method
     *
     * @param loader Loader
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
