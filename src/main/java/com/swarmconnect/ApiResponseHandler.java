/*
 * Completion handler for one APICall's HTTP request. On success the raw response is cached,
 * parsed, and handed to the call's callback, and a null parse result is reported as a failure. On
 * failure the callback is told, and calls whose class is in APICall.cacheableClasses are buffered
 * as JSON under their simple class name. Swarm is notified in both cases.
 */
package com.swarmconnect;

import com.swarmconnect.utils.AsyncHttp;

class ApiResponseHandler extends AsyncHttp.AsyncCB {
    final APICall call;

    ApiResponseHandler(APICall call) {
        this.call = call;
    }

    @Override
    public void gotURL(String response) {
        APICall.logDebug("Response: " + ClassNames.nameOf(this.call.getClass()) + ": " + response);
        // Caching comes before parsing, so a response that fails to parse is still stored.
        ApiResponseCache.putCachedResponse(this.call, response);
        if (this.call.cb != null) {
            APICall result = this.call.parseResponse(response);
            if (result != null) {
                this.call.cb.gotAPI(result);
            } else {
                this.call.cb.requestFailed();
            }
        }
        Swarm.onRequestComplete();
    }

    @Override
    public void requestFailed(Exception e) {
        if (this.call.cb != null) {
            this.call.cb.requestFailed();
        }
        if (APICall.cacheableClasses.contains(this.call.getClass())) {
            APICall.bufferRequest(this.call.getClass().getSimpleName(), this.call.toJson());
        }
        e.printStackTrace();
        Swarm.onRequestFailed();
    }
}
