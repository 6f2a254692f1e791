/*
 * Fetches configuration directives for a CommContext's application key and returns them as a flat
 * JSON object. A single shared instance is created lazily through getInstance, which calls a
 * synchronized helper. getConfigDirectives builds the request URL, makes one blocking GET through
 * the ServiceProxyBase request path, and converts the response's return.metadata array into a
 * key/value map.
 */
package com.beltetor.sdk.comm;

import com.beltetor.sdk.utilities.Logger;
import com.beltetor.sdk.utilities.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigServiceProxy extends ServiceProxyBase {
	private static final String DEFAULT_CONFIG_SERVICE_BASEURL = ""; // relative: ServiceProxyBase prefixes the base URL setting
	private static final String _CONTRACT_VERSION = "20120327";
	
	/**
	 * Format directives at send time:
	 * 		%1$s = The app_key to ask for config directives for
	 */
	private static final String _URL_TEMPLATE_GETCONFIG = 
			DEFAULT_CONFIG_SERVICE_BASEURL +
			"base_config/config?" +
			"application_key=%1$s&" +
			"provider_filter=device&" +
			"version=" +
			_CONTRACT_VERSION;
	
	/**
	 * Set on the first getInstance call; makeTheInstance re-checks it while holding the class
	 * lock, so only the first caller to get inside the lock constructs it.
	 */
	private static ConfigServiceProxy _Instance = null;
	
	private Logger log = new Logger(this);
	
	private ConfigServiceProxy(){
	}
	
	public static ConfigServiceProxy getInstance(){
		if(_Instance == null){
			makeTheInstance();
		}
		
		return _Instance;
	}
	
	private static synchronized void makeTheInstance(){
		if(_Instance == null){
			_Instance = new ConfigServiceProxy();
		}
	}
	
	@Override
	protected boolean checkIfOperationShouldBeRetried(CommContext commContext, RequestResult result, int totalAttempts, int attemptsRemaining) {
		// Config requests are never retried
		return false;
	}
	
	public JSONObject getConfigDirectives(CommContext commContext) throws UnsupportedEncodingException, JSONException{
		if (commContext == null) {
			throw new IllegalArgumentException("The required parameter 'theCommContext' was not provided");
		}
		
		// The key is URL-encoded as UTF-8 before it replaces %1$s, so characters such as & or = in
		// the key cannot split the query string.
		String encodedApplicationKey = URLEncoder.encode(commContext.getApplicationKey(), "UTF-8");
		
		String fullURL = String.format(
				_URL_TEMPLATE_GETCONFIG,
				encodedApplicationKey);
		
		JSONObject responseJson = null;
		try {
			// Uses 4000 ms connect and read timeouts. Any request failure is only logged, leaves
			// responseJson null, and makes the method return null.
			responseJson = super.makeBlockingWebRequestForJson(
					commContext, 
					fullURL, 
					"GET", 
					null, 
					4000, 
					4000).getResponseJson();
		} catch (Exception exc) {
			log.error("getConfigDirectives() -- ERROR: " + exc.toString());
		}
		
		JSONObject resultantDirectives = null;
		
		if (responseJson != null) {
			// A response without a return object or a return.metadata array makes getJSONObject or
			// getJSONArray throw JSONException to the caller, whereas a failed request only yields
			// null.
			JSONObject theReturn = responseJson.getJSONObject("return");
			
			JSONArray jsonMetadata = theReturn.getJSONArray("metadata");
			
			Map<String, String> metadata = Utility.jsonArrayToMap(jsonMetadata);
			
			// Built from a Map of strings, so every directive value in the returned object is a
			// string.
			resultantDirectives = new JSONObject(metadata);
		}
		
		return resultantDirectives;
	}
}
