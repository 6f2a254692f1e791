/*
 * A timer task that sends the comma-joined group string to groups.php on the push host, with the
 * client id, app id and auth key, and hands the reply to GroupsSyncCallback.
 */
package com.swarmconnect;

import com.swarmconnect.utils.AsyncHttp;

import java.util.TimerTask;

class GroupsSyncTask extends TimerTask {
    private final String groups;

    GroupsSyncTask(String groups) {
        this.groups = groups;
    }

    @Override
    public void run() {
        // Sync the groups up to the server
        AsyncHttp.getURL(System.getProperty(SwarmIO.PUSH_URL, "") + "/groups.php?clientid=" + SwarmIO.getClientId(SwarmIO.context) +
                        "&app_id=" + SwarmIO.getAppId(SwarmIO.context) + "&auth=" + SwarmIO.getAppAuth(SwarmIO.context) +
                        "&groups=" + groups, new GroupsSyncCallback(this));
    }
}
