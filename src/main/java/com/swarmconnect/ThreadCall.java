package com.swarmconnect;

/**
 * threadId is not transient, so it is serialized with the call.
 */
class ThreadCall extends APICall {
    /** The ID of the requested thread */
    public int threadId;
}
