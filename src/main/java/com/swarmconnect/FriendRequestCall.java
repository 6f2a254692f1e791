package com.swarmconnect;

/** Action 1 adds or accepts a friend, 2 deletes or denies one. */
class FriendRequestCall extends APICall {
	public int action;
	public int friendId;
}
