/*
 * A notification that carries only a challenge id. onInit fetches the challenge and shows the
 * notification only if a challenge comes back.
 */
package com.swarmconnect;

/** A challenge came in. */
class NotificationChallenge extends SwarmNotification {
	public NotificationChallenge() {
		type = NotificationType.CHALLENGE;
	}

	SwarmChallenge challenge;

	/** Pushed with the challenge's id: the challenge is fetched, then shown. */
	@Override
	protected void onInit() {
		GetChallengeAPI call = new GetChallengeAPI();
		call.challengeId = data;
		call.cb = new APICall.APICallback() {
			public void gotAPI(APICall api) {
				challenge = ((GetChallengeAPI) api).challenge;
				if (challenge != null) {
					Swarm.showNotification(NotificationChallenge.this);
				}
			}
		};
		call.run();
	}

	@Override
	public String getTitle() {
		return "Challenge";
	}

	@Override
	public String getMessage() {
		// Falls back to a generic text when the challenge or its sender is missing.
		return challenge == null || challenge.user == null ? "You have been challenged" : challenge.user.username + " challenged you";
	}
}
