package com.swarmconnect;

import java.util.List;

/** All of the user's message threads. */
class GetThreadsCall extends APICall {
	public transient List<SwarmMessageThread> threads;
}
