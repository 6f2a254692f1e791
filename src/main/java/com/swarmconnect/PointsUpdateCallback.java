/*
 * Callback pair reporting either updated points with a client hash, or failure.
 */
package com.swarmconnect;

interface PointsUpdateCallback {
	abstract void getUpdatePoints(String clientHash, int points);
	abstract void getUpdatePointsFailed(String error);
}
