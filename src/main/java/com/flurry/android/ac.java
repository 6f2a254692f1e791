package com.flurry.android;

import java.util.LinkedHashMap;
import java.util.Map;

final class ac extends LinkedHashMap {

    private p a;

    ac(p cache, int initialSize, float loadFactor) {
        // True selects access order, so reading an entry makes it the most recent.
        super(initialSize, loadFactor, true);

        this.a = cache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {
        // The eldest entry is dropped once size exceeds the cache's b.
        return size() > a.b;
    }
}
