// Stand-in for the service's own server, the calls of this device's user: sign-in through the outside login
// library (a first login picks a username; the library's token then names the account) and each user's
// cloud data (a value per key, with the time it was saved). Its calls join SwarmServer's table.
package com.swarmconnect.server;

import com.google.gson.JsonObject;
import com.swarmconnect.server.SwarmServer.Request;
import com.swarmconnect.server.SwarmServer.User;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceCalls {
	/** A saved value and when it was saved, in seconds. */
	public static class CloudValue {
		public String data;
		public long timestamp;
	}

	/** The accounts of outside logins, by the login library's token. */
	public final Map<String, Integer> externalLogins = new HashMap<String, Integer>();
	/** Each user's cloud data, by user id and key. */
	public final Map<Integer, Map<String, CloudValue>> cloud = new HashMap<Integer, Map<String, CloudValue>>();
	private final SwarmServer server;

	private DeviceCalls(SwarmServer server) {
		this.server = server;
	}

	static DeviceCalls install(SwarmServer s) {
		DeviceCalls d = new DeviceCalls(s);
		s.calls.put("FacebookLoginCall", d::externalLogin);
		s.calls.put("DataStoreCall", d::store);
		s.calls.put("CloudDataRequest", d::cloudData);
		return d;
	}

	/** A known token signs its account in; a new one needs a free username, which makes the account. */
	JsonObject externalLogin(Request r) {
		JsonObject o = new JsonObject();
		String token = r.get("authKey"), username = r.get("username").trim();
		if (token.length() == 0) {
			o.addProperty("statusMessage", "Login failed");
			return o;
		}
		Integer id = externalLogins.get(token);
		if (id != null) {
			return server.signIn(server.users.get(id), null);
		}
		String error = username.length() == 0 ? "" : username.length() < 3 ? "Must be at least 3 characters"
				: server.findUser(username) != null ? "That username is taken" : null;
		if (error != null) {
			o.addProperty("needsUsername", true);
			o.addProperty("usernameError", error);
			o.addProperty("statusMessage", "Please choose a username");
			return o;
		}
		User u = server.newUser(username, UUID.randomUUID().toString(), null, r.get("device"));
		externalLogins.put(token, u.id);
		return server.signIn(u, null);
	}

	/** Saves the value with the server's time. */
	JsonObject store(Request r) {
		if (r.user == null) {
			return null;
		}
		CloudValue v = new CloudValue();
		v.data = r.params.get("data");
		v.timestamp = System.currentTimeMillis() / 1000;
		cloud.computeIfAbsent(r.user.id, k -> new HashMap<String, CloudValue>()).put(r.get("key"), v);
		return new JsonObject();
	}

	JsonObject cloudData(Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		CloudValue v = cloud.getOrDefault(r.user.id, new HashMap<String, CloudValue>()).get(r.get("key"));
		if (v != null) {
			o.addProperty("data", v.data);
			o.addProperty("timestamp", v.timestamp);
		}
		return o;
	}
}
