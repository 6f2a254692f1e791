package com.swarmconnect;

/**
 * Passed from the Android client to the server.
 */
class ItemRequest extends APICall {
    /**
     * This field is not transient, so it is part of the request's serialized fields.
     */
    public int itemId;
}
