/*
 * Static logging tag and a shared map from integer keys to error messages.
 */
package com.swarmconnect;

import java.util.HashMap;

class SwarmConstants {
    // Our tag for logging
    public final static String TAG = "Swarm";

    protected final static HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();
}
