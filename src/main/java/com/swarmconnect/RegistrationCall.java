/*
 * The four plain strings carry the registration input; the transient fields hold the returned
 * user, the auth value and the per-field errors.
 */
package com.swarmconnect;

/** Registration API call */
class RegistrationCall extends APICall {
    public String email, username, password, confirm;
    public transient SwarmUser user;
    public transient String auth;
    public transient String emailError, usernameError, passwordError, confirmError;

}
