package com.flurry.android;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {

    private LruCache cache;

    LruMap(LruCache cache, int initialSize, float loadFactor) {
        // True selects access order, so reading an entry makes it the most recent.
        super(initialSize, loadFactor, true);

        this.cache = cache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {
        // The eldest entry is dropped once size exceeds the cache's maxSize.
        return size() > cache.maxSize;
    }
}
