/*
 * Request for one message thread; messages is transient, so Java serialization leaves the fetched
 * list out.
 */
package com.swarmconnect;

import java.util.List;

class MessageThreadCall extends APICall {
    public int otherId;
    public transient List<SwarmMessage> messages;
    public int threadId;
}
