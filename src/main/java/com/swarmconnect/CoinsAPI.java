package com.swarmconnect;

/** The user's coin balance. */
class CoinsAPI extends APICall {
	public transient int coins;
}
