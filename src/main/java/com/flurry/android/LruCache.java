package com.flurry.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

final class LruCache {
    int maxSize;
    private LinkedHashMap map;

    LruCache(int paramInt) {
        this.maxSize = paramInt;
        // Sized so maxSize entries fit below the 0.75 load factor: for 100, 1 + ceil(133.33) = 135.
        int i = 0x1 + (int) Math.ceil(paramInt / 0.75F);
        this.map = new ac(this, i, 0.75F);
    }

    final synchronized int size() {
        return this.map.size();
    }

    final synchronized Object get(Object paramObject) {
        return this.map.get(paramObject);
    }

    final synchronized void put(Object paramObject1, Object paramObject2) {
        this.map.put(paramObject1, paramObject2);
    }

    /**
     * Copies under the lock, so callers can iterate the result without holding it.
     */
    final synchronized List entries() {
        return new ArrayList(this.map.entrySet());
    }

    final synchronized Set keys() {
        return this.map.keySet();
    }
}
