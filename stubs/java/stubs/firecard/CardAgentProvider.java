/*
 * Stand-in for the device's card agent (the content provider at
 * com.amazon.firecard.deviceagent.provider that the card consumer client queries): serves the cards
 * listed in stubs/data/cards/cards.json (system property stubs.firecard.cards names another file).
 * Each entry: cardId, producerId, target, cardRank, optional groupId, expiry (epoch ms), extras, and
 * presentation (the JSON the card's template is read from), compressed as the consumer expects.
 */
package stubs.firecard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.firecard.cda.contract.CardContentValueUtils;
import com.amazon.firecard.cda.contract.UriHelper;
import com.amazon.firecard.utility.Compression;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

public class CardAgentProvider extends ContentProvider {
    private static final String TAG = "Stub";

    public static File cardsFile() {
        String path = System.getProperty("stubs.firecard.cards");
        return path != null ? new File(path) : new File(LocalServer.dataDir(), "cards/cards.json");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Log.d(TAG, "CardAgentProvider.query " + uri + " selection=" + selection);
        UriHelper.ParsedUri parsed = new UriHelper.ParsedUri(uri);
        MatrixCursor cursor = new MatrixCursor(CardContentValueUtils.COLUMNS);
        for (JSONObject card : readCards()) {
            if (!matches(parsed.getTarget(), card.optString("target"))
                    || !matches(parsed.getProducerId(), card.optString("producerId"))
                    || !matches(parsed.getCardId(), card.optString("cardId"))) {
                continue;
            }
            try {
                JSONObject extras = card.optJSONObject("extras");
                cursor.addRow(new Object[] {
                        card.getString("cardId"),
                        card.getString("producerId"),
                        card.getString("target"),
                        card.optInt("cardRank"),
                        card.optString("groupId", null),
                        card.has("expiry") ? card.getLong("expiry") : null,
                        Compression.compress(card.getJSONObject("presentation").toString()),
                        extras != null ? Compression.compress(extras.toString()) : null});
            } catch (JSONException | IOException e) {
                Log.w(TAG, "CardAgentProvider: skipping card " + card, e);
            }
        }
        return cursor;
    }

    /**
     * sendProducerRefresh: the cards are read from the file on each query, so a refresh tells the
     * observers to query again and names the producer refreshed when the file has cards of it.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.d(TAG, "CardAgentProvider.call " + method + " " + arg);
        if (!"sendProducerRefresh".equals(method)) {
            return null;
        }
        ArrayList<String> refreshed = new ArrayList<>();
        for (JSONObject card : readCards()) {
            if (card.optString("producerId").equals(arg)) {
                refreshed.add(arg);
                getContext().getContentResolver().notifyChange(
                        new Uri.Builder().scheme("content").authority(UriHelper.AUTHORITY).build(), null);
                break;
            }
        }
        Bundle result = new Bundle();
        result.putStringArrayList("refreshedProducers", refreshed);
        return result;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private static List<JSONObject> readCards() {
        List<JSONObject> cards = new ArrayList<>();
        File file = cardsFile();
        try {
            JSONArray array = new JSONArray(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                cards.add(array.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "CardAgentProvider: cannot read " + file + ": " + e);
        }
        return cards;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The card agent stand-in is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The card agent stand-in is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The card agent stand-in is read-only");
    }
}
