/*
 * Request naming a challenge by ID, with the loaded challenge in a transient field.
 */
package com.swarmconnect;

class GetChallengeAPI extends APICall
{
    public transient SwarmChallenge challenge;

    public int challengeId;
}
