/*
 * Fetches stock content, background settings and personalized collections from a remote service
 * and turns the JSON replies into Java objects. Every call goes through a
 * StockContentRequestExecutor, which is injected or else built by the public constructor with a
 * 60-second OkHttp client. Stock items are fetched page by page, and each page is parsed into one
 * shared list. Each public method catches request and JSON failures, logs them, and returns what
 * it has: an empty or partial list, or false.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher;

import android.util.Log;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.auth.AuthUtil;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.ZazEndpointFeatureChecker;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.utils.BuildFlavors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the background content service: stock content items (following pagination until the
 * service stops returning a page token), the background settings of a device account and the
 * personalized collections. Every request goes through {@link StockContentRequestExecutor}.
 */
public class RestClient {

  /**
   * Labels the ComponentMetrics handed to the default executor.
   */
  public static String COMPONENT_NAME = "AmbientPhotosRestClient";

  /**
   * The loop in getStockContentItems stops when this key is missing or holds an empty string.
   */
  public static final String KEY_NEXT_PAGE_TOKEN = "nextPageToken";
  private static final String KEY_CONTENT_ITEMS = "contentItems";
  private static final String KEY_CONTENT_ITEM_URL = "url";
  private static final String KEY_CONTENT_ITEM_ID = "id";
  private static final String KEY_CONTENT_ITEM_NAME = "name";
  private static final String KEY_CONTENT_ITEM_TYPE = "type";
  private static final String KEY_CONTENT_ITEM_WIDTH = "widthInPixels";
  private static final String KEY_CONTENT_ITEM_HEIGHT = "heightInPixels";
  private static final String KEY_CONTENT_ITEM_TITLE = "title";
  private static final String KEY_CONTENT_ITEM_CAPTION_TITLE = "captionTitle";
  private static final String KEY_CONTENT_ITEM_CAPTION_SUBTITLE = "captionSubtitle";
  private static final String KEY_CONTENT_ITEM_THUMBNAIL_URL = "thumbnailUrl";
  private static final String KEY_CONTENT_ITEM_DESCRIPTION = "description";
  private static final String KEY_COLLECTION_ID = "collectionId";
  private static final String KEY_BACKGROUND_CONTENT_SETTINGS = "backgroundContentSettings";
  private static final String KEY_PERSONALIZED_COLLECTION_IDS = "personalizedCollectionIds";

  private static final String TAG = "AmbientPhotos-RestClient";

  /**
   * The same 60-second limit is applied to the connect, write and read phases of the OkHttp client
   * built by getHttpClient.
   */
  private static final int CONNECTION_TIMEOUT_IN_SECONDS = 60;
  private static final int WRITE_TIMEOUT_IN_SECONDS = 60;
  private static final int READ_TIMEOUT_IN_SECONDS = 60;

  private final ScreensaverContext screensaverContext;
  private final StockContentRequestExecutor requestExecutor;

  /**
   * Lets the executor be injected; the public constructor builds the default one.
   */
  RestClient(ScreensaverContext context, StockContentRequestExecutor requestExecutor) {
    this.screensaverContext = context;
    this.requestExecutor = requestExecutor;
  }

  public RestClient(ScreensaverContext context) {
    // The executor's debug flag is true on any non-release build, and the feature checker may be
    // null when the library component is not yet available.
    this(context, new AEBCSRequestExecutor(context,
        new ComponentMetrics(COMPONENT_NAME, context.getMinervaMetrics()),
        new AuthUtil(context), getHttpClient(), new MarketplaceUtil(), !BuildFlavors.isRelease(),
        getZazEndpointFeatureChecker()));
  }

  /**
   * Fetches the items of the given collections, or of the given content ids, page after page. A
   * null pageSize leaves pageSize out of the request. On any failure the items gathered so far
   * are returned, possibly none.
   */
  public List<StockContentMediaItem> getStockContentItems(List<String> collectionIds,
      List<String> contentIds, Boolean shuffle, Long pageSize) {
    Log.d(TAG, "getStockContentItems.");
    final List<StockContentMediaItem> items = new ArrayList<>();
    // A null token makes the first request ask for the first page.
    String nextPageToken = null;
    do {
      try {
        final JSONObject response = requestExecutor.executeGetStockContentItemsRequest(
            collectionIds, contentIds, shuffle, pageSize, nextPageToken);
        addItemListFromJson(response, items);
        // optString returns "" when the key is absent, and the loop condition then ends paging.
        // For example, page one carries "abc", so a second request is sent with "abc". Page two
        // has no token, so the result is "" and the loop stops.
        nextPageToken = response.optString(KEY_NEXT_PAGE_TOKEN);
      } catch (AEBCSRequestException e) {
        Log.e(TAG, "getStockContentItems failed", e);
        // Clearing the token stops paging after a failure, while the items from earlier pages stay
        // in the returned list.
        nextPageToken = null;
      }
    } while (nextPageToken != null && !nextPageToken.isEmpty());
    return items;
  }

  /**
   * Items of the given collections.
   */
  public List<StockContentMediaItem> getCollectionItems(List<String> collectionIds, Boolean shuffle,
      Long pageSize) {
    // Passes an empty list for the content ids rather than null, so only the collection filter is
    // applied.
    return getStockContentItems(collectionIds, Collections.emptyList(), shuffle, pageSize);
  }

  /**
   * The current background settings of the device account: the first list the service returns,
   * empty when there is none or the request fails.
   */
  public List<BackgroundContentSetting> getBackgroundSettings(String deviceAccountId) {
    final List<BackgroundContentSetting> settings = new ArrayList<>();
    try {
      final JSONObject response = requestExecutor.executeGetBackgroundSettingsRequest(deviceAccountId);
      final JSONArray settingsLists = response.optJSONArray(KEY_BACKGROUND_CONTENT_SETTINGS);
      // The service replies with an array of arrays, and only the first inner array is read. For
      // example, [[a,b],[c]] yields a and b.
      final JSONArray current = settingsLists == null ? null : settingsLists.optJSONArray(0);
      if (current != null) {
        for (int i = 0; i < current.length(); i++) {
          // Each entry is re-serialized and parsed by the serializer, and null results are
          // dropped. An entry that is not an object throws JSONException, which ends the loop, but
          // settings already added are still returned.
          final BackgroundContentSetting setting =
              BackgroundContentSettingSerializer.fromJson(current.getJSONObject(i).toString());
          if (setting != null) {
            settings.add(setting);
          }
        }
      }
    } catch (AEBCSRequestException | JSONException e) {
      Log.e(TAG, "getBackgroundSettings failed", e);
    }
    return settings;
  }

  /**
   * @return true if the service accepted the settings, false on any failure.
   */
  public Boolean putBackgroundSettings(String deviceAccountId,
      List<BackgroundContentSetting> backgroundContentSettings) {
    try {
      requestExecutor.executePutBackgroundSettingsRequest(deviceAccountId, backgroundContentSettings);
      return true;
    } catch (AEBCSRequestException e) {
      Log.e(TAG, "putBackgroundSettings failed", e);
      return false;
    }
  }

  /**
   * Saves the collections for this device's account.
   *
   * @return the ids the service gave the saved collections, empty on any failure.
   */
  public List<String> savePersonalizedCollections(List<PersonalizedCollection> personalizedCollections) {
    final List<String> ids = new ArrayList<>();
    // The account id comes from the global component, so no request is made when the component or
    // its id is null.
    final AmbientComponent component = AmbientLibrary.getAmbientComponent();
    final String deviceAccountId =
        component == null ? null : component.getUSSSyncHelper().getDeviceAccountId();
    if (deviceAccountId == null) {
      Log.e(TAG, "savePersonalizedCollections: no device account id");
      return ids;
    }
    try {
      final JSONObject response = requestExecutor.executePutPersonalizedCollectionsRequest(
          deviceAccountId, personalizedCollections);
      final JSONArray savedIds = response.optJSONArray(KEY_PERSONALIZED_COLLECTION_IDS);
      if (savedIds != null) {
        for (int i = 0; i < savedIds.length(); i++) {
          // A JSONException here ends the loop, and the ids read before it are still returned.
          ids.add(savedIds.getString(i));
        }
      }
    } catch (AEBCSRequestException | JSONException e) {
      Log.e(TAG, "savePersonalizedCollections failed", e);
    }
    return ids;
  }

  private void addItemListFromJson(JSONObject response, List<StockContentMediaItem> selectedItems) {
    // If the content is empty no need to parse the JSON
    if (response.length() <= 0) {
      return;
    }
    try {
      final JSONArray jsonArray = response.getJSONArray(KEY_CONTENT_ITEMS);
      for (int i = 0; i < jsonArray.length(); i++) {
        // Because this try is per item, an entry missing id or url, the only required fields, is
        // skipped while the rest are still parsed. Missing optional fields default to "" or 0.
        try {
          JSONObject item = jsonArray.getJSONObject(i);
          String contentId = item.getString(KEY_CONTENT_ITEM_ID);
          String contentUrl = item.getString(KEY_CONTENT_ITEM_URL);
          String contentName = item.optString(KEY_CONTENT_ITEM_NAME);
          String contentType = item.optString(KEY_CONTENT_ITEM_TYPE);
          long contentWidth = item.optLong(KEY_CONTENT_ITEM_WIDTH);
          long contentHeight = item.optLong(KEY_CONTENT_ITEM_HEIGHT);
          String contentCaptionTitle = item.optString(KEY_CONTENT_ITEM_CAPTION_TITLE);
          String contentTitle = item.optString(KEY_CONTENT_ITEM_TITLE);
          String contentCaptionSubTitle = item.optString(KEY_CONTENT_ITEM_CAPTION_SUBTITLE);
          String thumbnailUrl = item.optString(KEY_CONTENT_ITEM_THUMBNAIL_URL);
          String collectionId = item.optString(KEY_COLLECTION_ID);
          String description = item.optString(KEY_CONTENT_ITEM_DESCRIPTION);
          // The arguments must follow the constructor's parameter order, which differs from the
          // order in which the fields were read above, for example title before captionTitle.
          selectedItems.add(
              new StockContentMediaItem(contentName, contentId, contentType, contentWidth, contentHeight,
                  contentTitle, contentCaptionTitle, contentCaptionSubTitle, thumbnailUrl, contentUrl,
                  collectionId, description));
        } catch (JSONException e) {
          Log.e(TAG, "JSON Exception when parsing to StockContentMediaItem", e);
        }
      }
    } catch (JSONException e) {
      Log.e(TAG, "addItemListFromJson", e);
    }
  }

  /**
   * Builds one client for each RestClient created through the public constructor, and it is used
   * only to build the default executor.
   */
  private static OkHttpClient getHttpClient() {
    return new OkHttpClient.Builder().connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .build();
  }

  /**
   * Returns null when the library component has not been set up.
   */
  private static ZazEndpointFeatureChecker getZazEndpointFeatureChecker() {
    final AmbientComponent component = AmbientLibrary.getAmbientComponent();
    return component == null ? null : component.getZazEndpointFeatureChecker();
  }
}
