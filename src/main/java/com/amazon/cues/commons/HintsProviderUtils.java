/*
 * Packs a hints request (the cues request JSON, a request id and a hint limit) into a Bundle or a
 * positional string array, reads it back, and folds the cursor rows of a response into a list of
 * hints. The positions in that array come from getProjection: getRequestArrayObjectFromBundle
 * fills them in that order, and the selection-args readers find each value by its key's index in
 * the projection, so these three must change together. Response parsing groups rows by hint id and
 * gives each hint one content entry per locale.
 */
package com.amazon.cues.commons;

import static com.amazon.cues.commons.constant.AVTCuesConstants.AVT_TITLE;
import static com.amazon.cues.commons.constant.AVTCuesConstants.CAPTION;
import static com.amazon.cues.commons.constant.AVTCuesConstants.CUES_REQUEST;
import static com.amazon.cues.commons.constant.AVTCuesConstants.DESCRIPTION;
import static com.amazon.cues.commons.constant.AVTCuesConstants.GET_HINTS_PATH;
import static com.amazon.cues.commons.constant.AVTCuesConstants.HINTS_PROVIDER_URI;
import static com.amazon.cues.commons.constant.AVTCuesConstants.HINT_ID;
import static com.amazon.cues.commons.constant.AVTCuesConstants.LOCALE;
import static com.amazon.cues.commons.constant.AVTCuesConstants.MAX_LIMIT;
import static com.amazon.cues.commons.constant.AVTCuesConstants.REQUEST_ID;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for generating the required objects from the input and output parameters.
 *
 */
public class HintsProviderUtils {

  private static final String TAG = HintsProviderUtils.class.getName();
  /**
   * Built once when the class loads, by joining the provider URI and the path with a slash.
   */
  private final static String HINTS_URI =
      String.format("%s/%s", HINTS_PROVIDER_URI, GET_HINTS_PATH);

  public String[] getProjection() {
    // This order fixes the positions used everywhere else: CUES_REQUEST at 0, REQUEST_ID at 1 and
    // MAX_LIMIT at 2.
    return new String[]{CUES_REQUEST, REQUEST_ID, MAX_LIMIT};
  }

  public String getUriForGetHintsAPI() {
    return HINTS_URI;
  }

  public Bundle buildRequestBundle(String cuesRequestJson, int requestId, int hintLimit) {
    Bundle requestBundle = new Bundle();
    requestBundle.putString(CUES_REQUEST, cuesRequestJson);
    // The ints are stored as strings so that the String casts in getRequestArrayObjectFromBundle
    // and the parsing in the selection-args readers both hold.
    requestBundle.putString(REQUEST_ID, Integer.toString(requestId));
    requestBundle.putString(MAX_LIMIT, Integer.toString(hintLimit));
    return requestBundle;
  }

  /**
   * Method to parse the CuesRequest JSON found in the selection args
   * @param selectionArgs Data fetched from content provider
   */
  public CuesRequest getCuesRequestFromSelectionArgs(String[] selectionArgs) {
    String cuesRequestJson = getRequestDataFromSelectionArgs(selectionArgs, CUES_REQUEST);
    Gson gson = new Gson();
    // When the array is null, Gson gets a null string and returns a null CuesRequest.
    return gson.fromJson(cuesRequestJson, CuesRequest.class);
  }

  public CuesRequest getCuesRequestFromJsonString(String jsonString) {
    Gson gson = new Gson();
    return gson.fromJson(jsonString, CuesRequest.class);
  }

  public String[] getRequestArrayObjectFromBundle(Bundle queryArgs) {
    // The values are cast to String, so a key that holds any other type throws ClassCastException.
    return new String[]{(String) queryArgs.get(CUES_REQUEST),
        (String) queryArgs.get(REQUEST_ID), (String) queryArgs.get(MAX_LIMIT)};
  }

  private String getRequestDataFromSelectionArgs(String[] selectionArgs, String key) {
    if (selectionArgs != null) {
      // Looks up the key's position in the projection, so MAX_LIMIT gives 2 and returns
      // selectionArgs[2]; a key that is not in the projection gives -1 and null.
      int cuesRequestIndex = Arrays.asList(getProjection()).indexOf(key);
      if (cuesRequestIndex != -1) {
        return selectionArgs[cuesRequestIndex];
      }
    }
    return null;
  }

  public int getRequestIdFromSelectionArgs(String[] selectionArgs) {
    String requestId = getRequestDataFromSelectionArgs(selectionArgs, REQUEST_ID);
    // A null, empty or unparseable value gives -1; for example, "abc" is logged and -1 is
    // returned.
    if (!TextUtils.isEmpty(requestId)) {
      try {
        return Integer.parseInt(requestId);
      } catch (NumberFormatException ne) {
        Log.e(TAG, "Exception while retrieving requestid", ne);
      }
    }
    return -1;
  }

  public int getHintLimitFromSelectionArgs(String[] selectionArgs) {
    String maxLimit = getRequestDataFromSelectionArgs(selectionArgs, MAX_LIMIT);
    if (!TextUtils.isEmpty(maxLimit)) {
      try {
        return Integer.parseInt(maxLimit);
      } catch (NumberFormatException ne) {
        Log.e(TAG, "Exception while retrieving hint limit", ne);
      }
    }
    return -1;
  }

  public List<HintInfo> getResponseFromCursor(Cursor cursor) {
    Map<String, HintInfo> hintIdToHintInfo = new LinkedHashMap<String, HintInfo>();
    // The do-while reads the current row before it moves, so the cursor must already be on a row
    // when this is called.
    do {
      fetchHintInfo(cursor, hintIdToHintInfo);
    } while (cursor.moveToNext());
    // A LinkedHashMap keeps the hints in the order their ids first appear.
    return new ArrayList<HintInfo>(hintIdToHintInfo.values());
  }

  /**
   * Reads the current cursor row and merges its localized content into the hint with the same id.
   */
  private void fetchHintInfo(Cursor cursor, Map<String, HintInfo> hintIdToHintInfo) {
    String hintId = null, locale = null, caption = null, description = null, avtTitle = null;
    // If a read fails, the row is logged and skipped.
    try {
      // For a missing column, getColumnIndex returns -1, which makes getString throw; the catch
      // below then skips the row.
      hintId = cursor.getString(cursor.getColumnIndex(HINT_ID));
      caption = cursor.getString(cursor.getColumnIndex(CAPTION));
      avtTitle = cursor.getString(cursor.getColumnIndex(AVT_TITLE));
      description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
      locale = cursor.getString(cursor.getColumnIndex(LOCALE));
    } catch (Exception e) {
      Log.e(TAG, "Exception while fetching hint info from Cursor", e);
      return;
    }
    HintContent hintContent = new HintContent(caption, description, avtTitle);
    // For rows (h1,en), (h1,fr) and (h2,en) this gives two hints, with h1 holding two locales; a
    // repeated locale for the same id replaces the earlier content.
    if (hintIdToHintInfo.containsKey(hintId)) {
      HintInfo hintInfo = hintIdToHintInfo.get(hintId);
      hintInfo.getLocalizedHintContent().put(locale, hintContent);
    } else {
      Map<String, HintContent> capabilityContent = new HashMap<String, HintContent>();
      capabilityContent.put(locale, hintContent);
      HintInfo hintInfo = new HintInfo(hintId, capabilityContent);
      hintIdToHintInfo.put(hintId, hintInfo);
    }
  }
}
