/*
 * Carries a leaderboard list, marked transient so serialization skips it.
 */
package com.swarmconnect;

import java.util.List;

class LeaderboardsResponse extends BaseRequest {
    public transient List<SwarmLeaderboard> leaderboards;
}
