package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher;

import android.util.Log;

import androidx.core.os.ConfigurationCompat;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.auth.AuthUtil;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.utils.DeviceStage;
import com.amazon.ftv.ambient.ambientphotos.utils.OrderOption;
import com.amazon.ftv.ambient.ambientphotos.utils.Region;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches stock content items for a set of collections and follows pagination until the service
 * stops returning a page token. Not safe for concurrent use: the client and the result list are
 * instance state reused by every call.
 */
public class RestClient {

  public static String COMPONENT_NAME = "AmbientPhotosRestClient";

  public static final String VALUE_PROVIDER_ID = "STOCK_PHOTOS";
  public static final String KEY_PROVIDER_ID = "providerId";
  public static final String KEY_CUSTOMER_ID = "customerId";
  public static final String KEY_NEXT_PAGE_TOKEN = "nextPageToken";
  private static final String KEY_CONTENT_ITEMS = "contentItems";
  public static final String KEY_PAGE_SIZE = "pageSize";
  public static final String KEY_CONTENT_ORDER = "contentOrder";
  public static final String KEY_COLLECTIONS_ID = "collectionIds";
  public static final String KEY_LOCALE = "locale";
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
  private static final String KEY_COLLECTION_ID = "collectionId";

  public static final String AUTHORIZATION_HEADER = "x-amz-access-token";

  private static final String STAGE_PROD = "prod";
  private static final String STAGE_BETA = "beta";
  private static final String STAGE_GAMMA = "gamma";
  private static final String TAG = "AmbientPhotos-RestClient";
  private static final int AUTH_TOKEN_RETRY_LIMIT = 1;

  private static final int CONNECTION_TIMEOUT_IN_SECONDS = 60;
  private static final int WRITE_TIMEOUT_IN_SECONDS = 60;
  private static final int READ_TIMEOUT_IN_SECONDS = 60;

  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  private OkHttpClient client;
  private final ScreensaverContext screensaverContext;
  private final AuthUtil authUtil;
  private final MarketplaceUtil marketPlaceUtil;
  private final StockEndpointUtil endpointUtil;
  private final ComponentMetrics componentMetrics;

  /**
   * Accumulates items across pages. getCollectionItems returns this same list, so the next call
   * clears what earlier callers hold.
   */
  private final List<StockContentMediaItem> selectedItems = new ArrayList<>();

  /**
   * Lets collaborators be injected; the public constructor builds the defaults.
   */
  RestClient(ScreensaverContext context, AuthUtil authUtil, MarketplaceUtil marketPlaceUtil,
      StockEndpointUtil endpointUtil, ComponentMetrics componentMetrics) {
    this.screensaverContext = context;
    this.authUtil = authUtil;
    this.marketPlaceUtil = marketPlaceUtil;
    this.endpointUtil = endpointUtil;
    this.componentMetrics = componentMetrics;
  }

  public RestClient(ScreensaverContext context) {
    this(context, new AuthUtil(context), new MarketplaceUtil(), new StockEndpointUtil(),
        new ComponentMetrics(COMPONENT_NAME, context.getMinervaMetrics()));
  }

  /**
   * shuffle must be non-null because it is unboxed when building the payload. A null pageSize
   * leaves pageSize out of the request. On any failure the items gathered so far are returned,
   * possibly none.
   */
  public List<StockContentMediaItem> getCollectionItems(List<String> collectionIds, Boolean shuffle,
      Long pageSize) {
    Log.d(TAG, "getCollectionItems.");
    if (!selectedItems.isEmpty()) {
      selectedItems.clear();
    }

    Region region = marketPlaceUtil.getRegionFromMarketplaceId(screensaverContext.getPFM());
    final String url = endpointUtil.getApiUrl(getDeviceStage(), region);
    // A new HTTP client is built on every call.
    client = getHttpClient();
    sendRequest(collectionIds, url, shuffle, pageSize, null);
    return selectedItems;
  }

  /**
   * Recurses once per page, so stack depth grows with the page count. A failed request yields an
   * empty object with no token, which ends the recursion.
   */
  void sendRequest(List<String> collectionIds, String url, Boolean shuffle, Long pageSize,
      String nextPageToken) {
    String jsonDataPayload = buildJsonPayload(collectionIds, shuffle, pageSize, nextPageToken);
    RequestBody body = RequestBody.create(JSON, jsonDataPayload);
    JSONObject jsonObject = executeRequest(body, url);
    addItemListFromJson(jsonObject);

    // optString gives "" when the key is absent, which stops pagination.
    String nextPageTokenFromResponse = jsonObject.optString(KEY_NEXT_PAGE_TOKEN);
    if (!nextPageTokenFromResponse.isEmpty()) {
      Log.d(TAG, "nextPageToken is not empty. Requesting next page.");
      sendRequest(collectionIds, url, shuffle, pageSize, nextPageTokenFromResponse);
    }
  }

  /**
   * Never returns null. It returns an empty object on a non-200 code, an unparsable body or any
   * exception, and records one metric counter per outcome.
   */
  private JSONObject executeRequest(RequestBody body, String url) {
    String authToken = authUtil.getAccessTokenWithRetries(AUTH_TOKEN_RETRY_LIMIT);
    Request request;
    // Without a token the request is still sent, just without the auth header.
    if (authToken != null) {
      request = (new Request.Builder()).url(url).header(AUTHORIZATION_HEADER, authToken).post(body).build();
    } else {
      Log.wtf(TAG, "Auth token is null", new IllegalArgumentException());
      request = (new Request.Builder()).url(url).post(body).build();
    }
    printLogs(request);
    Call call = client.newCall(request);
    try {
      Response response = call.execute();
      String jsonResponse = response.body().string();
      Log.d(TAG, String.format("Json response: %s, Response code: %d", jsonResponse, response.code()));

      // Only exactly 200 counts as success; any other code, including other 2xx codes, is recorded
      // as a connection error.
      if (response.code() == 200) {
        try {
          // Recorded before parsing, so a 200 with bad JSON counts as both connected and a JSON
          // error.
          componentMetrics.recordCustomMetric(
              new ClientMetric().addCounter(AmbientAppMetrics.CloudServiceConnected, 1));
          return new JSONObject(jsonResponse);
        } catch (JSONException e) {
          Log.wtf(TAG, "JSON Exception when parsing response payload.", e);
          componentMetrics.recordCustomMetric(
              new ClientMetric().addCounter(AmbientAppMetrics.CloudServiceJSONError, 1));
        }
      } else {
        componentMetrics.recordCustomMetric(new ClientMetric().addCounter(
            AmbientAppMetrics.CloudServiceConnectionError, 1).addMetadata("Response",
            String.format("%d", response.code())));
      }
    } catch (Exception e) {
      // Also catches failures while reading the response body, not only from execute.
      Log.e(TAG, "SERVICE_UNAVAILABLE", e);
      componentMetrics.recordCustomMetric(
          new ClientMetric().addCounter(AmbientAppMetrics.CloudServiceUnavailable, 1));
    }
    return new JSONObject();
  }

  private String buildJsonPayload(List<String> collectionIds, Boolean shuffle, Long pageSize,
      String nextPageToken) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(KEY_PROVIDER_ID, VALUE_PROVIDER_ID);
      if (!shuffle) {
        jsonObject.put(KEY_CONTENT_ORDER, OrderOption.CHRONOLOGICAL_DESCENDING);
      } else {
        jsonObject.put(KEY_CONTENT_ORDER, OrderOption.SHUFFLED);
      }
      if (pageSize != null) {
        jsonObject.put(KEY_PAGE_SIZE, pageSize);
      }

      // The first request has no token; each later one carries the token from the previous
      // response.
      if (nextPageToken != null) {
        jsonObject.put(KEY_NEXT_PAGE_TOKEN, nextPageToken);
      }

      JSONArray jsonArray = new JSONArray();
      for (String id : collectionIds) {
        jsonArray.put(id);
      }
      jsonObject.put(KEY_COLLECTIONS_ID, jsonArray);
      jsonObject.put(KEY_CUSTOMER_ID, screensaverContext.getAccountId());

      // Sends the first configured locale as a language tag, e.g. en_US becomes "en-US". The key
      // is omitted when no configuration is available.
      if (screensaverContext.getContext().getResources() != null
          && screensaverContext.getContext().getResources().getConfiguration() != null) {
        final Locale locale = ConfigurationCompat
            .getLocales(screensaverContext.getContext().getResources().getConfiguration()).get(0);
        if (locale != null) {
          jsonObject.put(KEY_LOCALE, locale.toLanguageTag());
        }
      }

      return jsonObject.toString();
    } catch (JSONException e) {
      Log.e(TAG, "buildJsonPayload", e);
      // Callers receive null when the payload cannot be built.
      return null;
    }
  }

  private void addItemListFromJson(JSONObject response) {
    // If the content is empty no need to parse the JSON
    if (response.length() <= 0) {
      return;
    }
    try {
      // If contentItems is missing, this page adds no items, but pagination still continues
      // because the token is read separately.
      final JSONArray jsonArray = response.getJSONArray(KEY_CONTENT_ITEMS);
      for (int i = 0; i < jsonArray.length(); i++) {
        try {
          JSONObject item = jsonArray.getJSONObject(i);
          // An item without an id or url is skipped on its own; other items on the page are still
          // added.
          String contentId = item.getString(KEY_CONTENT_ITEM_ID);
          String contentUrl = item.getString(KEY_CONTENT_ITEM_URL);
          String contentName = item.optString(KEY_CONTENT_ITEM_NAME);
          String contentType = item.optString(KEY_CONTENT_ITEM_TYPE);
          // Missing dimensions become 0, and missing strings become "".
          Long contentWidth = item.optLong(KEY_CONTENT_ITEM_WIDTH);
          Long contentHeight = item.optLong(KEY_CONTENT_ITEM_HEIGHT);
          String contentCaptionTitle = item.optString(KEY_CONTENT_ITEM_CAPTION_TITLE);
          String contentTitle = item.optString(KEY_CONTENT_ITEM_TITLE);
          String contentCaptionSubTitle = item.optString(KEY_CONTENT_ITEM_CAPTION_SUBTITLE);
          String thumbnailUrl = item.optString(KEY_CONTENT_ITEM_THUMBNAIL_URL);
          String collectionId = item.optString(KEY_COLLECTION_ID);
          selectedItems.add(
              new StockContentMediaItem(contentName, contentId, contentType, contentWidth, contentHeight,
                  contentTitle, contentCaptionTitle, contentCaptionSubTitle, thumbnailUrl, contentUrl,
                  collectionId));
        } catch (JSONException e) {
          Log.e(TAG, "JSON Exception when parsing to StockContentMediaItem", e);
        }
      }
    } catch (JSONException e) {
      Log.e(TAG, "addItemListFromJson", e);
    }
  }

  OkHttpClient getHttpClient() {
    // Each of the connect, write and read timeouts is 60 seconds.
    return new OkHttpClient.Builder().connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .build();
  }

  private void printLogs(Request request) {
    Buffer requestBuffer = new Buffer();
    try {
      // The body was created from a string, so writing it here does not consume it for the real
      // send.
      request.newBuilder().build().body().writeTo(requestBuffer);
      // The access token is left out of the logged headers
      Log.d(TAG, "Header: " + request.headers().newBuilder().removeAll(AUTHORIZATION_HEADER).build());
      Log.d(TAG, "Body: " + requestBuffer.readUtf8());
      Log.d(TAG, "URL: " + request.url());
    } catch (IOException e) {
      Log.e(TAG, "Error while printing json body");
    }
  }

  private DeviceStage getDeviceStage() {
    final String deviceStage =
        AmbientLibrary.getAmbientComponent().getSettingsPreferences().getDeviceStage();
    // A null stage string throws NullPointerException in this switch. Any unrecognised value maps
    // to PROD.
    switch (deviceStage) {
      case STAGE_BETA:
        return DeviceStage.BETA;
      case STAGE_GAMMA:
        return DeviceStage.GAMMA;
      case STAGE_PROD:
      default:
        return DeviceStage.PROD;
    }
  }
}
