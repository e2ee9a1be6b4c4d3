/*
 * Persists stock-content screensaver state in one private SharedPreferences file: a shuffle flag,
 * the selected screensaver collection, the cached stock media items and a list of content ids.
 * Structured values are turned into JSON strings before writing and parsed back on read, so every
 * key holds either a String or a Boolean. All writes go through the private put extension, which
 * commits synchronously. Each getter falls back to false, null or an empty list when its key is
 * absent or parsing throws the caught exception, so a getter called before its put simply yields
 * that fallback.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache

import android.content.Context
import android.content.SharedPreferences
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.ftv.ambient.ambientphotos.utils.JsonUtil
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionSerializer
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.IOException
import timber.log.Timber

class StockContentServiceCache(context: Context) {

    /**
     * Every key below lives in this single named file, so instances built from the same Context
     * read and write the same stored values.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(STOCK_CONTENT_CACHE, Context.MODE_PRIVATE)

    private val serializer: ScreensaverCollectionSelectionSerializer = ScreensaverCollectionSelectionSerializer()

    /**
     * Writes one key and commits synchronously; a null value is logged and nothing is written, so
     * any earlier stored value stays in place. Callers in this class pass only String and Boolean
     * values, the two types the when branch handles.
     */
    private fun SharedPreferences.put(key: String, value: Any?) {
        if (value == null) {
            Timber.e("key: $key value is null")
            return
        }

        val editor = edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean  -> editor.putBoolean(key, value)
        }

        editor.commit()
    }

    fun putShuffled(isShuffled: Boolean) {
        sharedPreferences.put(SHUFFLED, isShuffled)
    }

    /**
     * Defaults to false when shuffle has never been stored.
     */
    fun getShuffled(): Boolean {
        return sharedPreferences.getBoolean(SHUFFLED, false)
    }

    fun putScreensaverCollectionSelection(screensaverCollectionSelection: ScreensaverCollectionSelection) {
        try {
            val serializedSelection: String = serializer.serialize(screensaverCollectionSelection)
            sharedPreferences.put(SCREENSAVER_COLLECTION_SELECTION,  serializedSelection)
        } catch (e: IOException) {
            Timber.e(e, "exception serializing ScreensaverCollectionSelection")
        }
    }

    fun getScreensaverCollectionSelection(): ScreensaverCollectionSelection? {
        var screensaverCollectionSelection: ScreensaverCollectionSelection? = null
        try {
            // A missing key returns null at once without touching the serializer, and a
            // JsonSyntaxException leaves the variable null, so callers see both cases the same
            // way.
            val json = sharedPreferences.getString(SCREENSAVER_COLLECTION_SELECTION, null) ?: return null
            screensaverCollectionSelection = serializer.deserialize(json)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "exception deserializing ScreensaverCollectionSelection")
        }

        return screensaverCollectionSelection
    }

    /**
     * Cache to store stock content on box.
     */
    fun putStockContentMediaItems(stockList: List<StockContentMediaItem>) {
        try {
            val stockListJsonStr: String = JsonUtil.serialize(stockList)
            sharedPreferences.put(STOCK_CONTENT_MEDIA_ITEMS, stockListJsonStr)
        } catch (e: JsonIOException) {
            Timber.e(e, "exception serializing StockContentMediaItems")
        }
    }

    fun getStockContentMediaItems(): List<StockContentMediaItem>? {
        var list: List<StockContentMediaItem>? = null
        try {
            val json = sharedPreferences.getString(STOCK_CONTENT_MEDIA_ITEMS, null) ?: return null
            // The TypeToken keeps the List element type at runtime, so Gson builds
            // StockContentMediaItem objects rather than generic maps.
            val type = object : TypeToken<List<StockContentMediaItem>>() {}.type
            val gson = Gson()
            list = gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "exception deserializing StockContentMediaItems")
        }
        return list
    }

    fun putContentIds(contentIds: List<String>) {
        try {
            val contentIdJsonStr: String = JsonUtil.serialize(contentIds)
            sharedPreferences.put(CONTENT_IDS, contentIdJsonStr)
        } catch (e: JsonIOException) {
            Timber.e(e, "exception serializing contentIds")
        }
    }

    /**
     * Unlike the other object getters this never returns null: a missing key, a JSON null or a
     * syntax error each give an empty list.
     */
    fun getContentIds(): List<String> {
        var contentIds: List<String> = emptyList()
        try {
            val json = sharedPreferences.getString(CONTENT_IDS, null) ?: return contentIds
            val type = object : TypeToken<List<String>>() {}.type
            val gson = Gson()
            contentIds = gson.fromJson(json, type) ?: emptyList()
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "exception deserializing contentIds")
        }

        return contentIds
    }

    companion object {
        private const val STOCK_CONTENT_CACHE = "stock_content_cache"

        private const val SHUFFLED = "shuffled"
        private const val SCREENSAVER_COLLECTION_SELECTION = "screensaver_collection_selection"
        private const val STOCK_CONTENT_MEDIA_ITEMS = "stock_content_media_items"
        private const val CONTENT_IDS = "content_ids"
    }
}
