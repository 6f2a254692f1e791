/*
 * Request carrying a new username, with transient fields for the outcome and error message.
 */
package com.swarmconnect;

/**
 * <b>DO NOT USE THIS CLASS.</b>
 * 
 * Changes a user's username.
 */
class ChangeUsernameAPI extends BaseRequest {

    public transient boolean ok;
    public transient String error;

    public String username;

}
