/*
 * Runs the session setup. It authorizes with the application key and installation id, then fetches
 * a user access id, then has UserServiceProxy ensure a device and stores the device's object id in
 * preferences. Each result goes to CommContext.finishStep with the round read at the start, so a
 * re-authorization during the run makes the context discard it.
 */
package com.beltetor.sdk.comm;

import com.beltetor.sdk.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds a context's session in three steps: authorization, user access, then device registration.
 */
class CreateContextWorker implements Runnable {
	/** Authorization and user access go out unauthorized: an authorized request would wait for them. */
	private static final ServiceProxyBase _SessionProxy = new ServiceProxyBase() {
		@Override
		protected boolean checkIfOperationShouldBeRetried(CommContext commContext, RequestResult result, int totalAttempts, int attemptsRemaining) {
			// These session requests are never retried, so a failed request ends its step at once
			// instead of leading to re-authorization.
			return false;
		}
	};

	private final CommContext _commContext;

	CreateContextWorker(CommContext commContext) {
		_commContext = commContext;
	}

	@Override
	public void run() {
		final int round = _commContext.getRound();
		int step = 1;
		try {
			Map<String, String> postData = new HashMap<String, String>();
			postData.put("application_key", _commContext.getApplicationKey());
			postData.put("installation_id", Utility.getInstallationID(_commContext.getApplicationContext()));
			// getString throws JSONException when the key is missing, and the catch below turns
			// that into a failed step.
			_commContext.finishStep(round, 1, post("authorization/authorize", postData).getString("auth_token"));
			// step records which step is running, so the catch reports the failure for that step;
			// finishStep then gets null, which releases all waiters.
			step = 2;
			_commContext.finishStep(round, 2, post("user/user_access", null).getString("user_access_id"));
			step = 3;
			UserServiceProxy.getInstance().ensureUserDevice(_commContext, new CallbackInterface() {
				@Override
				public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
					// A missing device_object_id is stored and reported as an empty string, which
					// still counts as success for step 3.
					String deviceObjectId = result.getResponseJson().optJSONObject("return").optString("device_object_id", "");
					Utility.getPrefs(commContext.getApplicationContext()).edit().putString("DeviceObjectId", deviceObjectId).apply();
					commContext.finishStep(round, 3, deviceObjectId);
				}

				@Override
				public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
					commContext.addException(exception);
					commContext.finishStep(round, 3, null);
				}

				@Override
				public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
				}
			});
		} catch (Exception e) {
			_commContext.addException(e);
			_commContext.finishStep(round, step, null);
		}
	}

	private JSONObject post(String path, Map<String, String> postData) throws Exception {
		return _SessionProxy.makeBlockingWebRequestForJson(_commContext, path, "POST", postData, 30000, 30000).getResponseJson().getJSONObject("return");
	}
}
