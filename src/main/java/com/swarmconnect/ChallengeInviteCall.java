/*
 * Parameters of a challenge invite request; challengeSent is transient, so Java serialization
 * skips it.
 */
package com.swarmconnect;

class ChallengeInviteCall extends APICall {
    public transient boolean challengeSent;
    public String data;
    public int expiration;
    public int inviteId;
    public boolean onlineOnly;
    public SwarmChallenge.ChallengeType type;
}
