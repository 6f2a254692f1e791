package com.swarmconnect;

import java.util.List;

/** API call returning a list of achievements */
class AchievementListCall extends APICall {
    /**
     * Transient, so it is left out when the call object is serialized.
     */
    public transient List<SwarmAchievement> achievements;
}
