// Stand-in for the service's own server (the game's online sign-in, leaderboards and achievements):
// an HTTP server on 127.0.0.1 in this JVM that keeps in memory what clients send and answers each
// call in APICall's form: GET /{call class}?app_id&app_key&user_id&user_auth&{call fields}, reply
// one JSON object named by the call's fields. start() points the client at it (swarm.api.url).
package com.swarmconnect.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class SwarmServer {
	public static final String URL_PROPERTY = "swarm.api.url";
	static final int PAGE_SIZE = 25;

	/** One call as received: its parameters and the user its token signs in, if any. */
	public static class Request {
		public final Map<String, String> params;
		public final User user;

		Request(Map<String, String> params, User user) {
			this.params = params;
			this.user = user;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name) {
			try {
				return Integer.parseInt(get(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static class User {
		public int id;
		public String username, password, email, device;
		public int points;

		JsonObject json() {
			JsonObject o = new JsonObject();
			o.addProperty("userId", id);
			o.addProperty("username", username);
			o.addProperty("points", points);
			return o;
		}
	}

	public static class Leaderboard {
		public int id;
		public String name, format;
		public final List<Score> scores = new ArrayList<Score>();
	}

	public static class Score {
		public int id;
		public User user;
		public float score;
		public String data;
		public long timestamp;
	}

	public static class Achievement {
		public int id, points;
		public String title, description;
		public boolean hidden;
		/** Unlock time in seconds, per user id. */
		public final Map<Integer, Long> unlocks = new HashMap<Integer, Long>();
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<String, Integer> tokens = new HashMap<String, Integer>();
	public final Map<Integer, Leaderboard> leaderboards = new LinkedHashMap<Integer, Leaderboard>();
	public final Map<Integer, Achievement> achievements = new LinkedHashMap<Integer, Achievement>();
	public final List<String> passwordResets = new ArrayList<String>();
	public SocialCalls social;
	public DeviceCalls device;

	/** The calls answered, by call class name; each part of the service adds its own. */
	final Map<String, Function<Request, JsonObject>> calls = new HashMap<String, Function<Request, JsonObject>>();
	private HttpServer http;
	private int nextId = 1;
	public StoreCalls store;

	public SwarmServer() {
		calls.put("LoginRequest", this::login);
		calls.put("RegistrationCall", this::register);
		calls.put("ResetPasswordRequest", this::resetPassword);
		calls.put("LeaderboardsResponse", this::leaderboards);
		calls.put("GetScoresCall", this::scores);
		calls.put("GetLeaderboardScoreRequest", this::userScore);
		calls.put("SubmitScoreRequest", this::submitScore);
		calls.put("GetScoreDataCall", this::scoreData);
		calls.put("AchievementListCall", this::achievementList);
		calls.put("AchievementUnlockCall", this::unlock);
		social = SocialCalls.install(this);
		store = StoreCalls.install(this);
		device = DeviceCalls.install(this);
	}

	public static SwarmServer start() throws IOException {
		SwarmServer s = new SwarmServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + s.http.getAddress().getPort());
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized Leaderboard addLeaderboard(int id, String name, String format) {
		Leaderboard l = new Leaderboard();
		l.id = id;
		l.name = name;
		l.format = format;
		leaderboards.put(id, l);
		return l;
	}

	public synchronized Achievement addAchievement(int id, String title, String description, int points, boolean hidden) {
		Achievement a = new Achievement();
		a.id = id;
		a.title = title;
		a.description = description;
		a.points = points;
		a.hidden = hidden;
		achievements.put(id, a);
		return a;
	}

	public synchronized User findUser(String username) {
		for (User u : users.values()) {
			if (u.username.equalsIgnoreCase(username)) {
				return u;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		int status = 200;
		String body;
		synchronized (this) {
			Function<Request, JsonObject> call = calls.get(name);
			Integer signedIn = tokens.get(params.get("user_auth"));
			User user = signedIn != null && String.valueOf(signedIn).equals(params.get("user_id")) ? users.get(signedIn) : null;
			if (user != null) {
				social.called(user, params.get("app_id"));
			}
			JsonObject reply = call == null ? null : call.apply(new Request(params, user));
			if (reply == null) {
				status = call == null ? 404 : 403;
				body = "{}";
			} else {
				body = reply.toString();
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	JsonObject signIn(User u, String token) {
		if (token == null) {
			token = UUID.randomUUID().toString();
			tokens.put(token, u.id);
		}
		JsonObject o = new JsonObject();
		o.add("user", u.json());
		o.addProperty("auth", token);
		o.addProperty("newMessages", social.unread(u));
		return o;
	}

	User newUser(String username, String password, String email, String device) {
		User u = new User();
		u.id = nextId++;
		u.username = username;
		u.password = password;
		u.email = email;
		u.device = device;
		users.put(u.id, u);
		return u;
	}

	/** By username and password, by a saved user id and token, or else as the device's guest. */
	JsonObject login(Request r) {
		if (r.get("username").length() > 0) {
			User u = findUser(r.get("username"));
			if (u == null || !u.password.equals(r.get("password"))) {
				JsonObject o = new JsonObject();
				o.addProperty("statusMessage", "Invalid username or password");
				return o;
			}
			return signIn(u, null);
		}
		if (r.getInt("userId") > 0) {
			Integer id = tokens.get(r.get("auth"));
			return id != null && id == r.getInt("userId") ? signIn(users.get(id), r.get("auth")) : new JsonObject();
		}
		for (User u : users.values()) {
			if (u.password == null && u.device.equals(r.get("device"))) {
				return signIn(u, null);
			}
		}
		return signIn(newUser("guest-" + Integer.toHexString(nextId * 4099 + 0xa00), null, null, r.get("device")), null);
	}

	/** A new account; sent by a signed-in guest, the guest's account takes the name and keeps its id. */
	JsonObject register(Request r) {
		String username = r.get("username"), password = r.get("password"), email = r.get("email");
		JsonObject o = new JsonObject();
		o.addProperty("usernameError", username.length() < 3 ? "Must be at least 3 characters"
				: findUser(username) != null ? "That username is taken" : "");
		o.addProperty("passwordError", password.length() < 4 ? "Must be at least 4 characters" : "");
		o.addProperty("confirmError", password.equals(r.get("confirm")) ? "" : "Passwords do not match");
		o.addProperty("emailError", email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "" : "Invalid e-mail address");
		for (String e : new String[] {"usernameError", "passwordError", "confirmError", "emailError"}) {
			if (o.get(e).getAsString().length() > 0) {
				return o;
			}
		}
		User u = r.user != null && r.user.password == null ? r.user : newUser(username, password, email, r.get("device"));
		u.username = username;
		u.password = password;
		u.email = email;
		for (Map.Entry<String, JsonElement> e : signIn(u, null).entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	JsonObject resetPassword(Request r) {
		passwordResets.add(r.get("email"));
		return new JsonObject();
	}

	JsonObject leaderboards(Request r) {
		JsonArray list = new JsonArray();
		for (Leaderboard l : leaderboards.values()) {
			JsonObject o = new JsonObject();
			o.addProperty("id", l.id);
			o.addProperty("name", l.name);
			o.addProperty("format", l.format);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("leaderboards", list);
		return o;
	}

	/** Each user's best score of the period ("today", "week", "month", else all time), best first. */
	public static List<Score> ranking(Leaderboard l, String time) {
		long now = System.currentTimeMillis() / 1000;
		long since = "today".equals(time) ? now - 86400 : "week".equals(time) ? now - 7 * 86400
				: "month".equals(time) ? now - 30 * 86400L : Long.MIN_VALUE;
		Map<Integer, Score> best = new LinkedHashMap<Integer, Score>();
		for (Score s : l.scores) {
			Score b = best.get(s.user.id);
			if (s.timestamp >= since && (b == null || s.score > b.score)) {
				best.put(s.user.id, s);
			}
		}
		List<Score> ranked = new ArrayList<Score>(best.values());
		ranked.sort((a, b) -> Float.compare(b.score, a.score));
		return ranked;
	}

	static JsonObject scoreJson(Score s, int rank) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s.id);
		o.add("user", s.user.json());
		o.addProperty("rank", rank);
		o.addProperty("timestamp", s.timestamp);
		o.addProperty("score", s.score);
		return o;
	}

	/** Scope "self" is the user's own entry, "friends" the entries of the user's friends. */
	JsonObject scores(Request r) {
		Leaderboard l = leaderboards.get(r.getInt("leaderboardId"));
		if (l == null) {
			return null;
		}
		List<Score> ranked = ranking(l, r.get("time"));
		int page = r.getInt("pageNum");
		if (page < 0) {
			page = 0;
			for (int i = 0; r.user != null && i < ranked.size(); i++) {
				if (ranked.get(i).user == r.user) {
					page = i / PAGE_SIZE;
				}
			}
		}
		JsonArray list = new JsonArray();
		for (int i = 0; i < ranked.size(); i++) {
			Score s = ranked.get(i);
			boolean in = "self".equals(r.get("scope")) ? s.user == r.user
					: "friends".equals(r.get("scope")) ? r.user != null && SocialCalls.of(social.friends, r.user.id).contains(s.user.id)
					: i / PAGE_SIZE == page;
			if (in) {
				list.add(scoreJson(s, i + 1));
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("pageNum", page);
		o.add("scores", list);
		return o;
	}

	JsonObject userScore(Request r) {
		Leaderboard l = leaderboards.get(r.getInt("leaderboardId"));
		if (l == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		List<Score> ranked = ranking(l, "all");
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).user.id == r.getInt("scoreUserId")) {
				o.add("score", scoreJson(ranked.get(i), i + 1));
			}
		}
		return o;
	}

	JsonObject submitScore(Request r) {
		Leaderboard l = leaderboards.get(r.getInt("leaderboardId"));
		if (l == null || r.user == null) {
			return null;
		}
		Score s = new Score();
		s.id = nextId++;
		s.user = r.user;
		s.score = Float.parseFloat(r.get("score"));
		s.data = r.get("data");
		s.timestamp = System.currentTimeMillis() / 1000;
		l.scores.add(s);
		List<Score> ranked = ranking(l, "all");
		int rank = 0;
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).user == r.user) {
				rank = i + 1;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("rank", rank);
		return o;
	}

	JsonObject scoreData(Request r) {
		for (Leaderboard l : leaderboards.values()) {
			for (Score s : l.scores) {
				if (s.id == r.getInt("scoreId") && s.user.id == r.getInt("scoreUserId")) {
					JsonObject o = new JsonObject();
					o.addProperty("data", s.data);
					return o;
				}
			}
		}
		return new JsonObject();
	}

	JsonObject achievementList(Request r) {
		JsonArray list = new JsonArray();
		int order = 0;
		for (Achievement a : achievements.values()) {
			Long at = r.user == null ? null : a.unlocks.get(r.user.id);
			JsonObject o = new JsonObject();
			o.addProperty("id", a.id);
			o.addProperty("title", a.title);
			o.addProperty("description", a.description);
			o.addProperty("points", a.points);
			o.addProperty("orderId", order++);
			o.addProperty("hidden", a.hidden);
			o.addProperty("unlocked", at != null);
			o.addProperty("unlockTimestamp", at == null ? 0 : at);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("achievements", list);
		return o;
	}

	/** True only the first time the user unlocks it; the user's points grow by its points. */
	JsonObject unlock(Request r) {
		Achievement a = achievements.get(r.getInt("achievementId"));
		if (r.user == null) {
			return null;
		}
		boolean first = a != null && !a.unlocks.containsKey(r.user.id);
		if (first) {
			a.unlocks.put(r.user.id, System.currentTimeMillis() / 1000);
			r.user.points += a.points;
		}
		JsonObject o = new JsonObject();
		o.addProperty("unlocked", first);
		return o;
	}
}
