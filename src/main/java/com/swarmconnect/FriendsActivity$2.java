package com.swarmconnect;

class FriendsActivity$2 implements Runnable {
    final FriendsActivity activity;

    FriendsActivity$2(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception ends the loop silently. Friends not yet reached get no status request.
        try {
            for (SwarmUser user : activity.friends) {
                user.getOnlineStatus(new FriendsActivity$2$1(this, user));
            }
        } catch (Exception e) {
        }
    }
}
