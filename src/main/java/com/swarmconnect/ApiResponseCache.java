/*
 * Caches API response strings by call class and URL, each with an expiry time. A class is cached
 * only after setCacheDuration gives it a positive number of seconds, which creates its per-URL
 * map. putCachedResponse stores into that map and into a set ordered by expiry, and both lookups
 * and purges remove stale entries from the two structures. Dependency lists let invalidating one
 * call class clear the caches of the classes registered under it. All state is static and shared
 * by every caller.
 */
package com.swarmconnect;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

class ApiResponseCache {
    /**
     * Seconds that each call class's responses stay valid; a class with no entry is not cached.
     */
    private static HashMap<Class<? extends APICall>, Integer> cacheDurations = new HashMap<>();
    private static HashMap<Class<? extends APICall>, HashMap<String, CachedResponse>> cache = new HashMap<>();
    private static HashMap<Class<? extends APICall>, LinkedList<Class<? extends APICall>>> dependentApis = new HashMap<>();
    /**
     * Ordered by expiration through CachedResponse.compareTo, so first() is always the entry due
     * to expire soonest, which lets purgeExpired stop at the first live one.
     */
    private static TreeSet<CachedResponse> cachedResponses = new TreeSet<>();

    protected static String getCachedResponse(APICall call) {
        HashMap<String, CachedResponse> apiCache = cache.get(call.getClass());
        if (apiCache != null) {
            CachedResponse c = apiCache.get(call.url);
            if (c != null) {
                // An expired hit is removed from both the per-class map and the ordered set, and
                // the caller gets null, just as for a miss.
                if (System.currentTimeMillis() < c.expiration) {
                    return c.response;
                }
                apiCache.remove(call.url);
                cachedResponses.remove(c);
            }
        }
        return null;
    }

    protected static void clearAll() {
        try {
            cache.clear();
            cachedResponses.clear();
        } catch (Exception e) {
        }
    }

    protected static void putCachedResponse(APICall call, String response) {
        long duration = getCacheDuration(call.getClass());
        // Example: a duration of 30 gives an expiration of now plus 30000 ms.
        if (duration > 0L) {
            // Durations are in seconds
            long expiration = System.currentTimeMillis() + duration * 1000L;
            HashMap<String, CachedResponse> apiCache = cache.get(call.getClass());
            // Stores only when setCacheDuration has created a map for this class; after clearAll
            // no class has one until setCacheDuration runs again.
            if (apiCache != null) {
                CachedResponse cached = new CachedResponse(call.getClass(), call.url, response, expiration);
                apiCache.put(call.url, cached);
                cachedResponses.add(cached);
            }
        }
        // Purging runs on every put, even when nothing was stored.
        purgeExpired();
    }

    protected static void invalidateDependents(Class<? extends APICall> clazz) {
        LinkedList<Class<? extends APICall>> deps = dependentApis.get(clazz);
        if (deps != null) {
            for (Class<? extends APICall> dependent : deps) {
                invalidate(dependent);
            }
        }
    }

    protected static void setCacheDuration(Class<? extends APICall> clazz, int seconds) {
        // Zero or negative seconds turn caching off for the class and discard its map; a positive
        // value installs a new empty map, dropping responses already stored for that class.
        if (seconds > 0) {
            cacheDurations.put(clazz, Integer.valueOf(seconds));
            cache.put(clazz, new HashMap<>());
            return;
        }
        cacheDurations.remove(clazz);
        cache.remove(clazz);
    }

    protected static void addDependent(Class<? extends APICall> clazz, Class<? extends APICall> dependent) {
        LinkedList<Class<? extends APICall>> deps = dependentApis.get(clazz);
        if (deps == null) {
            deps = new LinkedList<>();
            dependentApis.put(clazz, deps);
        }
        // Adding the same dependent twice stores it twice, so it is cleared twice on invalidation.
        deps.add(dependent);
    }

    protected static int getCacheDuration(Class<? extends APICall> clazz) {
        Integer duration = cacheDurations.get(clazz);
        // Negative stored values read as 0, although setCacheDuration only ever stores positive
        // ones.
        if (duration == null || duration.intValue() < 0) {
            return 0;
        }
        return duration.intValue();
    }

    private static void purgeExpired() {
        while (true) {
            try {
                // Walks from the soonest-expiring entry and stops at the first one still valid, so
                // each call costs only the number of expired entries.
                if (cachedResponses.size() > 0) {
                    CachedResponse c = cachedResponses.first();
                    if (System.currentTimeMillis() < c.expiration) {
                        break;
                    }
                    cachedResponses.remove(c);
                    HashMap<String, CachedResponse> apiCache = cache.get(c.api);
                    if (apiCache != null) {
                        // The two-argument remove deletes the mapping only if the URL still maps
                        // to this same entry, so a newer response stored under that URL survives.
                        apiCache.remove(c.url, c);
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                // Any exception ends the purge quietly, leaving remaining expired entries for a
                // later put.
                return;
            }
        }
    }

    /**
     * Empties the per-URL map but keeps caching enabled for the class; the cleared entries stay in
     * the ordered set until purgeExpired reaches them.
     */
    public static void invalidate(Class<? extends APICall> clazz) {
        HashMap<String, CachedResponse> apiCache = cache.get(clazz);
        if (apiCache != null) {
            apiCache.clear();
        }
    }
}
