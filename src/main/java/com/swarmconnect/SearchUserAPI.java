/*
 * Request carrying a user ID or username to search for, plus the found user.
 */
package com.swarmconnect;

/** 
 * <b>DO NOT USE THIS CLASS.</b>
 * 
 * Used for searching for users by ID or username.
 */
class SearchUserAPI extends APICall {
    
    public transient SwarmUser result;

    public int searchId;
    public String searchUsername;

}
