// Stand-in for the APL renderer's in-memory package cache (com.amazon.apl.android.content.LruPackageCache): keeps
// packages by name and version, dropping the least recently used once their total size passes the limit.
package com.amazon.apl.android.content;

import com.amazon.apl.android.APLJSONData;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruPackageCache {
    private final int mMaxSize;
    private final LinkedHashMap<String, APLJSONData> mEntries = new LinkedHashMap<>(16, 0.75f, true);
    private int mSize;

    public LruPackageCache(int maxSize) {
        mMaxSize = maxSize;
    }

    public synchronized APLJSONData get(String key) {
        return mEntries.get(key);
    }

    public synchronized void put(String key, APLJSONData data) {
        APLJSONData previous = mEntries.put(key, data);
        if (previous != null) {
            mSize -= previous.getSize();
        }
        mSize += data.getSize();
        Iterator<Map.Entry<String, APLJSONData>> eldest = mEntries.entrySet().iterator();
        while (mSize > mMaxSize && eldest.hasNext()) {
            mSize -= eldest.next().getValue().getSize();
            eldest.remove();
        }
    }
}
