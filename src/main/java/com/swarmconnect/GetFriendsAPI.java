/*
 * An API call that sends a FriendStatus; its two user lists are transient, so serialization skips
 * them.
 */
package com.swarmconnect;

import java.util.List;

class GetFriendsAPI extends APICall {
	enum FriendStatus { ALL, PENDING }

	public FriendStatus status;

	public transient List<SwarmUser> friends;
	public transient List<SwarmUser> incomingRequests;
}
