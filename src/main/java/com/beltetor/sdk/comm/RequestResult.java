package com.beltetor.sdk.comm;

import com.beltetor.sdk.response.BlacklistedResponse;
import com.beltetor.sdk.utilities.Utility;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status, headers and body of one HTTP response.
 */
public class RequestResult {
	private final String _body;
	private final Map<String, List<String>> _headers;
	private final int _responseCode;

	public RequestResult(String body, Map<String, List<String>> headers, int responseCode) {
		_body = body;
		_headers = headers;
		_responseCode = responseCode;
	}

	public int getResponseCode() {
		return _responseCode;
	}

	public Map<String, List<String>> getHeaders() {
		return (_headers == null) ? Collections.<String, List<String>>emptyMap() : _headers;
	}

	/**
	 * The body as JSON: null when there is no body, an empty object when it is not JSON.
	 */
	public JSONObject getResponseJson() {
		if (_body == null) {
			return null;
		}
		try {
			return new JSONObject(_body);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * True for a 401 that re-authorization may cure. A 401 whose substate blacklists the app, user or device
	 * is posted to the application and reported to the failure callbacks instead.
	 */
	boolean checkForUnauthorizedAndOKToReAuth(CommContext commContext) throws JSONException {
		if (_responseCode != 401) {
			return false;
		}
		String substate = Utility.getResponseSubstateFromErrorResult(this, "");
		if (substate.endsWith("_blacklisted")) {
			commContext.postResponse(new BlacklistedResponse(BlacklistedResponse.BlacklistType.valueOf(substate.substring(0, substate.indexOf('_')).toUpperCase(Locale.US))));
			commContext.makeAuthorizationFailureCallbacks(substate);
			return false;
		}
		return true;
	}
}
