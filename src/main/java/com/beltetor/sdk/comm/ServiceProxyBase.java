/*
 * Sends blocking HTTP requests to the SDK's server and starts asynchronous ones through
 * CommManager. makeBlockingWebRequestForJson builds a form-encoded request with the context's user
 * agent and auth token and makes at most two attempts. For a non-2xx status it asks the subclass's
 * checkIfOperationShouldBeRetried whether to try again.
 */
package com.beltetor.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Sends requests to the SDK's server. Relative URLs are resolved against the base URL that the system property
 * beltetor.sdk.base_url gives at the time of the call.
 */
public abstract class ServiceProxyBase {
	static final String BASE_URL_PROPERTY = "beltetor.sdk.base_url";
	/**
	 * The number of attempts including the first, so at most one retry happens.
	 */
	private static final int _TOTAL_ATTEMPTS = 2;

	protected abstract boolean checkIfOperationShouldBeRetried(CommContext commContext, RequestResult result, int totalAttempts, int attemptsRemaining) throws org.json.JSONException;

	/**
	 * Sends the request and returns a 2xx result. A 202 throws Retry202Exception; a 401 that the subclass
	 * agrees to retry re-authorizes the context and is sent once more; any other status throws ServicesException.
	 */
	public RequestResult makeBlockingWebRequestForJson(CommContext commContext, String httpRequestUrl, String httpRequestMethod, Map<String, String> postData, int nConnectTimeoutInMilliseconds, int nReadTimeoutInMilliseconds) throws Exception {
		// Absolute http or https URLs are used as given. Any other path is appended to the base
		// URL with no slash added between them, so the base must supply the separator.
		String url = httpRequestUrl.matches("^https?://.*") ? httpRequestUrl : System.getProperty(BASE_URL_PROPERTY, "") + httpRequestUrl;
		// The loop ends only by return or throw. On the second attempt attempt < 2 is false, so
		// any status that is not 2xx throws.
		for (int attempt = 1; ; attempt++) {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setConnectTimeout(nConnectTimeoutInMilliseconds);
				connection.setReadTimeout(nReadTimeoutInMilliseconds);
				connection.setRequestMethod(httpRequestMethod);
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("User-Agent", commContext.getSdkUserAgent());
				// read on every attempt: a re-authorization replaces the token
				if (commContext.getAuthToken() != null) {
					connection.setRequestProperty("Authorization", commContext.getAuthToken());
				}
				if (postData != null) {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> entry : postData.entrySet()) {
						// Each key and value is URL-encoded as UTF-8, a null value is sent as
						// empty, and pairs are joined by "&" in the map's iteration order; for
						// example {a=1, b=null} gives "a=1&b=".
						body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
					}
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
				}
				int code = connection.getResponseCode();
				// For status 400 and above the body comes from the error stream, because
				// getInputStream throws for those statuses.
				RequestResult result = new RequestResult(read(code >= 400 ? connection.getErrorStream() : connection.getInputStream()), connection.getHeaderFields(), code);
				// 202 is checked before the 2xx range because it lies inside that range.
				if (code == 202) {
					throw new Retry202Exception("HTTP 202 " + url);
				} else if (code >= 200 && code < 300) {
					return result;
				} else if ((attempt < _TOTAL_ATTEMPTS) && checkIfOperationShouldBeRetried(commContext, result, _TOTAL_ATTEMPTS, _TOTAL_ATTEMPTS - attempt)) {
					if (code == 401) {
						CommManager.reauthorizeContext(commContext);
					}
				} else {
					throw new ServicesException("HTTP " + code + " " + url, result);
				}
			} finally {
				// Runs for every attempt, including attempts that return or throw.
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return bytes.toString("UTF-8");
	}

	/**
	 * Starts an asynchronous POST through CommManager and returns its request id.
	 */
	String startRequest(CommContext commContext, String path, Map<String, String> postData, CallbackInterface callbacks) {
		String requestId = UUID.randomUUID().toString();
		CommManager.startRequest(new ServiceRequestRunnable(path, "POST", postData, requestId, commContext, this, callbacks));
		return requestId;
	}

	static String epochToISO8601(long epochMilliseconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Output is always
		// UTC with a literal Z; for example 0 gives "1970-01-01T00:00:00.000Z".
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(epochMilliseconds));
	}
}
