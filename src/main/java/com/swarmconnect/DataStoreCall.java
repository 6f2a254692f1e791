/*
 * Request parameters for a data store call: a key and the data string stored under it.
 */
package com.swarmconnect;

class DataStoreCall extends APICall {
    public String data;
    public String key;
}
