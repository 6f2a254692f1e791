/*
 * Turns each call object into a GET URL built from its own fields. When ApiResponseCache holds a
 * reply that parses, the callback gets it at once. Otherwise dependent cache entries are cleared
 * and AsyncHttp fetches the URL with an ApiResponseHandler. parseResponse writes a reply back into
 * the same instance. bufferRequest and replayBuffered keep calls in SharedPreferences as a class
 * name plus JSON and rebuild them by reflection.
 */
package com.swarmconnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.swarmconnect.utils.AsyncHttp;

import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;

/**
 * One call to the service: GET {swarm.api.url}/{simple class name}?app_id&app_key&user_id&user_auth
 * and the call's non-transient fields. The reply is one JSON object whose keys are the call's field
 * names; it is read back into this same call, transient (result) fields included.
 */
class APICall {
	public static abstract class APICallback {
		public abstract void gotAPI(APICall call);
		public void requestFailed() {}
	}

	transient APICallback cb;
	transient String url;

	/** The reply's status, which any call may carry. */
	public transient int statusCode;
	public transient String statusMessage;

	/** Failed calls of these classes are buffered and sent again once a call succeeds. */
	static final HashSet<Class<? extends APICall>> cacheableClasses = new HashSet<Class<? extends APICall>>();
	static {
		cacheableClasses.add(SubmitScoreRequest.class);
		cacheableClasses.add(AchievementUnlockCall.class);
		cacheableClasses.add(DataStoreCall.class);
	}

	private static final Gson requestGson = new Gson();

	protected int getUserId() {
		// 0 stands for no signed-in user, and run then leaves out user_auth, which it only adds
		// for an id above 0.
		return Swarm.user != null ? Swarm.user.userId : 0;
	}

	protected String getAppKey() {
		return Swarm.appAuth;
	}

	static void logDebug(String s) {
		Log.d(SwarmConstants.TAG, s);
	}

	String toJson() {
		return requestGson.toJson(this);
	}

	private static String enc(Object o) {
		try {
			// A null becomes the text "null" through String.valueOf, and an encoding failure gives
			// an empty value instead of an exception.
			return URLEncoder.encode(String.valueOf(o), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void run() {
		StringBuilder sb = new StringBuilder(System.getProperty("swarm.api.url", ""));
		sb.append('/').append(getClass().getSimpleName()).append("?app_id=").append(Swarm.appId);
		sb.append("&app_key=").append(enc(getAppKey())).append("&user_id=").append(getUserId());
		if (getUserId() > 0 && Swarm.auth != null) {
			sb.append("&user_auth=").append(enc(Swarm.auth));
		}
		// Gson skips transient and static fields by default, so only request fields become
		// parameters. A primitive is sent as its text and an object or array as its JSON; for
		// example, currentPass "a b" is sent as currentPass=a+b.
		for (Map.Entry<String, JsonElement> e : requestGson.toJsonTree(this).getAsJsonObject().entrySet()) {
			JsonElement v = e.getValue();
			sb.append('&').append(e.getKey()).append('=').append(enc(v.isJsonPrimitive() ? v.getAsString() : v.toString()));
		}
		url = sb.toString();
		logDebug("Request: " + url);

		// A cached reply is used only when a callback is set and the reply parses; otherwise the
		// request goes out.
		String cached = ApiResponseCache.getCachedResponse(this);
		if (cached != null && cb != null) {
			APICall result = parseResponse(cached);
			if (result != null) {
				cb.gotAPI(result);
				return;
			}
		}
		// This runs before every network fetch but is skipped on a cache hit.
		ApiResponseCache.invalidateDependents(getClass());
		AsyncHttp.getURL(url, new ApiResponseHandler(this));
	}

	/** Fills this call from the reply; null when the reply is not a JSON object. */
	APICall parseResponse(String body) {
		try {
			JsonElement json = JsonParser.parseString(body);
			if (!json.isJsonObject()) {
				return null;
			}
			final APICall self = this;
			// Excluding only STATIC replaces Gson's default exclusions, so transient result fields
			// such as statusCode are read from the reply.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithModifiers(Modifier.STATIC)
					.setExclusionStrategies(new ExclusionStrategy() {
						public boolean shouldSkipField(FieldAttributes f) {
							return f.getDeclaringClass() == APICall.class && !f.getName().startsWith("status");
						}

						public boolean shouldSkipClass(Class<?> c) {
							return false;
						}
					})
					.registerTypeAdapter(getClass(), (InstanceCreator<APICall>) t -> self)
					.create();
			// The instance creator hands Gson this very object, so fromJson fills and returns this
			// call rather than a new one.
			return gson.fromJson(json, getClass());
		} catch (Exception e) {
			// Any parse or mapping error gives null, which run treats as no usable cached reply.
			return null;
		}
	}

	/** Keeps a failed call, by class name and JSON, in the "SwarmPrefs" until replayBuffered sends it. */
	static synchronized void bufferRequest(String name, String json) {
		// Without a context nothing is stored, and the call is lost.
		if (Swarm.context == null) {
			return;
		}
		SharedPreferences prefs = Swarm.context.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE);
		JsonArray list = JsonParser.parseString(prefs.getString("bufferedRequests", "[]")).getAsJsonArray();
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		o.addProperty("json", json);
		list.add(o);
		// Both methods are synchronized, so one cannot read the list while the other is rewriting
		// it.
		prefs.edit().putString("bufferedRequests", list.toString()).commit();
	}

	static synchronized void replayBuffered() {
		if (Swarm.context == null) {
			return;
		}
		SharedPreferences prefs = Swarm.context.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE);
		String saved = prefs.getString("bufferedRequests", "[]");
		// The list is removed before the replay, so each stored entry is sent at most once from
		// it.
		prefs.edit().remove("bufferedRequests").commit();
		for (JsonElement e : JsonParser.parseString(saved).getAsJsonArray()) {
			try {
				JsonObject o = e.getAsJsonObject();
				// Names resolve inside com.swarmconnect, and a bad name or bad JSON is logged and
				// skipped without stopping the rest. Rebuilt calls have no callback because cb is
				// transient, so run always fetches them over the network.
				Class<?> c = Class.forName("com.swarmconnect." + o.get("name").getAsString());
				((APICall) requestGson.fromJson(o.get("json").getAsString(), c)).run();
			} catch (Exception ex) {
				logDebug("Dropped buffered request: " + ex);
			}
		}
	}
}
