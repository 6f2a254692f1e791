package com.swarmconnect;

/**
 * A cached response with its expiry in epoch milliseconds. compareTo orders by expiry alone, so
 * the cache's TreeSet lists the soonest-expiring entry first; comparing with any other type throws
 * ClassCastException.
 */
class CachedResponse implements Comparable {
    public Class<? extends APICall> api;
    public long expiration;
    public String response;
    public String url;

    public CachedResponse(Class<? extends APICall> api, String url, String response, long expiration) {
        this.api = api;
        this.url = url;
        this.response = response;
        this.expiration = expiration;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof CachedResponse) {
            return Long.compare(this.expiration, ((CachedResponse) o).expiration);
        }
        throw new ClassCastException("CachedResponse expected.");
    }
}
