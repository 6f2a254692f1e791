/*
 * Describes a challenge between users and sends status changes or new invites through API calls.
 * Accepting and declining both go through respondToChallenge, which sends the status as an enum
 * constant's name. sendChallenge is static and reports whether the server marked the invite as
 * sent. Neither anonymous callback overrides requestFailed, so a failed request never reaches the
 * caller's cb here.
 */
package com.swarmconnect;

class SwarmChallenge {
	public enum ChallengeStatus {
		PENDING,
		ACCEPTED,
		DECLINED,
		COMPLETED
	};
	
	public enum ChallengeType {
		SCORE_HIGHER,
		SCORE_LOWER,
		CUSTOM
	};
	
	public int id;
    public SwarmUser user;
    public SwarmApplication app;
    /**
     * New challenges start as PENDING and CUSTOM until these fields are set.
     */
    public ChallengeStatus status = ChallengeStatus.PENDING;
    public ChallengeType type = ChallengeType.CUSTOM;
    public String data;
    public boolean onlineOnly;
    
    public abstract static class ModChallengeCB { public abstract void challengeChanged(); };
    public abstract static class SentChallengeCB { public abstract void challengeSent(boolean sent); };
    
    private void respondToChallenge(boolean accept, final ModChallengeCB cb) {
        ChallengeStatusRequest csr = new ChallengeStatusRequest();
        csr.challengeId = id;
        // The server receives the constant's name, for example "ACCEPTED" or "DECLINED".
        csr.status = accept ? ChallengeStatus.ACCEPTED.name() : ChallengeStatus.DECLINED.name();
        csr.cb = new APICall.APICallback() {
            @Override
            public void gotAPI(APICall api) {
                if (cb != null) {
                    cb.challengeChanged();
                }
            }
        };
        csr.run();
    }
    
    public void acceptChallenge(final ModChallengeCB cb) {
        respondToChallenge(true, cb);
    }
    
    public void declineChallenge(final ModChallengeCB cb) {
        respondToChallenge(false, cb);
    }
    
    public static void sendChallenge(int userId, String data, boolean onlineOnly, int expires, final SentChallengeCB cb) {
        ChallengeInviteCall invite = new ChallengeInviteCall();
        // The target user's id is sent as inviteId.
        invite.inviteId = userId;
        invite.data = data;
        invite.onlineOnly = onlineOnly;
        // The expiry value is forwarded unchanged.
        invite.expiration = expires;
        invite.cb = new APICall.APICallback() {
            @Override
            public void gotAPI(APICall api) {
                ChallengeInviteCall call = (ChallengeInviteCall)api;
                if (cb != null) {
                    cb.challengeSent(call.challengeSent);
                }
            }
        };
        invite.run();
    }
}
