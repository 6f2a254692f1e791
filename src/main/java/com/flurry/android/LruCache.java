/*
 * Wraps an LruMap behind methods that synchronize on the cache, keeping the size limit in maxSize;
 * the map receives this cache when it is built.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

final class LruCache {
    int maxSize;
    private LinkedHashMap map;

    LruCache(int maxSize) {
        this.maxSize = maxSize;
        // Sized so maxSize entries fit below the 0.75 load factor: for 100, 1 + ceil(133.33) = 135.
        int capacity = 1 + (int) Math.ceil(maxSize / 0.75F);
        this.map = new LruMap(this, capacity, 0.75F);
    }

    final synchronized int size() {
        return this.map.size();
    }

    final synchronized Object get(Object key) {
        return this.map.get(key);
    }

    final synchronized void put(Object key, Object value) {
        this.map.put(key, value);
    }

    final synchronized List entries() {
        // Copies the entries into a new list while the lock is held, so callers can iterate the
        // copy after the lock is released.
        return new ArrayList(this.map.entrySet());
    }

    final synchronized Set keys() {
        return this.map.keySet();
    }
}
