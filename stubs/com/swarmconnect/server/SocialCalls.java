// Stand-in for the social part of the service's server: user search, friends and friend requests,
// users' online status, message threads, challenges, and the in-app notifications these events
// leave for a user (GetNotificationsRequest). Its calls join SwarmServer's table; it keeps its state
// in memory, one per server.
package com.swarmconnect.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.swarmconnect.server.SwarmServer.Request;
import com.swarmconnect.server.SwarmServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialCalls {
	/** A user counts as online for this long after a signed-in call. */
	static final long ONLINE_MS = 5 * 60 * 1000;

	public static class Message {
		public int id;
		public User from;
		public String text;
		public long timestamp;
	}

	/** One thread between two users; each sees its messages from the index it last deleted at. */
	public static class Conversation {
		public int id;
		public User a, b;
		public final List<Message> messages = new ArrayList<Message>();
		public final Set<Integer> unread = new HashSet<Integer>();
		public final Map<Integer, Integer> start = new HashMap<Integer, Integer>();

		User other(User u) {
			return u == a ? b : a;
		}

		List<Message> visible(User u) {
			return messages.subList(start.getOrDefault(u.id, 0), messages.size());
		}
	}

	public static class Challenge {
		public int id, appId;
		public User from, to;
		public String status = "PENDING", type, data;
		public boolean onlineOnly;
		/** Seconds; 0 for none. */
		public long expires;
	}

	private final SwarmServer server;
	/** Both ways once accepted. */
	public final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	/** Incoming friend requests: to whom, from whom. */
	public final Map<Integer, Set<Integer>> requests = new HashMap<Integer, Set<Integer>>();
	public final Map<Integer, Conversation> threads = new LinkedHashMap<Integer, Conversation>();
	public final Map<Integer, Challenge> challenges = new LinkedHashMap<Integer, Challenge>();
	/** Notifications not yet fetched, per user id. */
	public final Map<Integer, JsonArray> notifications = new HashMap<Integer, JsonArray>();
	/** Each user's last signed-in call: the time in ms and the app id. */
	final Map<Integer, long[]> lastCalls = new HashMap<Integer, long[]>();
	private int nextId = 1;

	SocialCalls(SwarmServer server) {
		this.server = server;
	}

	static SocialCalls install(SwarmServer s) {
		SocialCalls c = new SocialCalls(s);
		s.calls.put("SearchUserAPI", c::search);
		s.calls.put("OnlineStatusCall", c::onlineStatus);
		s.calls.put("GetFriendsAPI", c::getFriends);
		s.calls.put("FriendRequestCall", c::friendRequest);
		s.calls.put("GetThreadsCall", c::getThreads);
		s.calls.put("UnreadMessagesCall", c::unread);
		s.calls.put("MessageThreadCall", c::messages);
		s.calls.put("ThreadCall", c::markViewed);
		s.calls.put("SendMessageRequest", c::sendMessage);
		s.calls.put("DeleteThreadRequest", c::deleteThread);
		s.calls.put("ChallengeInviteCall", c::invite);
		s.calls.put("ChallengeStatusRequest", c::challengeStatus);
		s.calls.put("GetChallengeAPI", c::getChallenge);
		s.calls.put("GetNotificationsRequest", c::getNotifications);
		return c;
	}

	public synchronized User addUser(String username, String password) {
		return server.newUser(username, password, null, "");
	}

	/** The user made a signed-in call from the app: online for a while. */
	public synchronized void called(User u, String appId) {
		try {
			lastCalls.put(u.id, new long[] {System.currentTimeMillis(), Integer.parseInt(appId)});
		} catch (NumberFormatException e) {
		}
	}

	boolean online(int userId) {
		long[] last = lastCalls.get(userId);
		return last != null && System.currentTimeMillis() - last[0] < ONLINE_MS;
	}

	/** The app as the service's list of games (StoreCalls.apps) has it. */
	JsonObject app(int id) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		for (StoreCalls.App a : server.store.apps) {
			if (a.id == id) {
				o.addProperty("name", a.name);
			}
		}
		return o;
	}

	/** Leaves a notification of the type for the user, fetched with GetNotificationsRequest. */
	public synchronized void notify(int userId, String type, int data) {
		JsonObject o = new JsonObject();
		o.addProperty("id", nextId++);
		o.addProperty("type", type);
		o.addProperty("data", data);
		notifications.computeIfAbsent(userId, k -> new JsonArray()).add(o);
	}

	static Set<Integer> of(Map<Integer, Set<Integer>> m, int id) {
		return m.computeIfAbsent(id, k -> new LinkedHashSet<Integer>());
	}

	JsonObject search(Request r) {
		User u = r.getInt("searchId") > 0 ? server.users.get(r.getInt("searchId")) : server.findUser(r.get("searchUsername"));
		JsonObject o = new JsonObject();
		if (u != null) {
			o.add("result", u.json());
		}
		return o;
	}

	JsonObject onlineStatus(Request r) {
		User u = server.users.get(r.getInt("id"));
		JsonObject o = new JsonObject();
		if (u != null) {
			o.add("user", u.json());
			o.addProperty("online", online(u.id));
			if (online(u.id)) {
				o.add("app", app((int) lastCalls.get(u.id)[1]));
			}
		}
		return o;
	}

	JsonArray users(Set<Integer> ids) {
		JsonArray a = new JsonArray();
		for (int id : ids) {
			a.add(server.users.get(id).json());
		}
		return a;
	}

	/** PENDING gives only the incoming requests; ALL gives the friends too. */
	JsonObject getFriends(Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.add("friends", "PENDING".equals(r.get("status")) ? new JsonArray() : users(of(friends, r.user.id)));
		o.add("incomingRequests", users(of(requests, r.user.id)));
		return o;
	}

	/** Action 1 accepts the friend's request to the user, or else asks the friend; 2 ends a friendship or request. */
	JsonObject friendRequest(Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", r.getInt("action") == 1 ? addFriend(r.user, r.getInt("friendId")) : deleteFriend(r.user, r.getInt("friendId")));
		return o;
	}

	/** 1 when the request is sent or accepted, or they are friends already; 0 for an unknown user or oneself. */
	public synchronized int addFriend(User u, int friendId) {
		if (!server.users.containsKey(friendId) || friendId == u.id) {
			return 0;
		}
		if (of(requests, u.id).remove(friendId)) {
			of(friends, u.id).add(friendId);
			of(friends, friendId).add(u.id);
		} else if (!of(friends, u.id).contains(friendId) && of(requests, friendId).add(u.id)) {
			notify(friendId, "FRIEND", u.id);
		}
		return 1;
	}

	synchronized int deleteFriend(User u, int friendId) {
		boolean any = of(friends, u.id).remove(friendId) | of(friends, friendId).remove(u.id)
				| of(requests, u.id).remove(friendId) | of(requests, friendId).remove(u.id);
		return any ? 1 : 0;
	}

	Conversation thread(Request r) {
		Conversation c = threads.get(r.getInt("threadId"));
		return c != null && r.user != null && (c.a == r.user || c.b == r.user) ? c : null;
	}

	static JsonObject messageJson(Message m) {
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		o.addProperty("message", m.text);
		o.add("from", m.from.json());
		o.addProperty("timestamp", m.timestamp);
		return o;
	}

	/** The user's threads with a message left to see, the latest first. */
	JsonObject getThreads(Request r) {
		if (r.user == null) {
			return null;
		}
		List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation c : threads.values()) {
			if ((c.a == r.user || c.b == r.user) && !c.visible(r.user).isEmpty()) {
				list.add(c);
			}
		}
		list.sort((x, y) -> Integer.compare(y.messages.get(y.messages.size() - 1).id, x.messages.get(x.messages.size() - 1).id));
		JsonArray a = new JsonArray();
		for (Conversation c : list) {
			JsonObject o = new JsonObject();
			o.addProperty("id", c.id);
			o.addProperty("viewed", !c.unread.contains(r.user.id));
			o.add("otherUser", c.other(r.user).json());
			o.addProperty("lastMessage", c.messages.get(c.messages.size() - 1).text);
			a.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("threads", a);
		return o;
	}

	/** The number of the user's threads with a message not yet viewed. */
	JsonObject unread(Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("newMessages", unread(r.user));
		return o;
	}

	synchronized int unread(User u) {
		int n = 0;
		for (Conversation c : threads.values()) {
			n += c.unread.contains(u.id) ? 1 : 0;
		}
		return n;
	}

	/** By thread id, or with thread id 0 the thread with the other user (none yet: no messages). */
	JsonObject messages(Request r) {
		if (r.user == null) {
			return null;
		}
		Conversation c = r.getInt("threadId") > 0 ? thread(r) : find(r.user.id, r.getInt("otherId"));
		JsonArray a = new JsonArray();
		for (Message m : c == null ? new ArrayList<Message>() : c.visible(r.user)) {
			a.add(messageJson(m));
		}
		JsonObject o = new JsonObject();
		o.add("messages", a);
		return o;
	}

	Conversation find(int one, int two) {
		for (Conversation c : threads.values()) {
			if ((c.a.id == one && c.b.id == two) || (c.a.id == two && c.b.id == one)) {
				return c;
			}
		}
		return null;
	}

	JsonObject markViewed(Request r) {
		Conversation c = thread(r);
		if (c == null) {
			return null;
		}
		c.unread.remove(r.user.id);
		return new JsonObject();
	}

	JsonObject sendMessage(Request r) {
		if (r.user == null) {
			return null;
		}
		Conversation before = find(r.user.id, r.getInt("toUserId"));
		Conversation c = send(r.user, r.getInt("toUserId"), r.get("message"));
		if (c == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("threadId", c.id);
		o.addProperty("newThread", before == null);
		return o;
	}

	/** Adds the message to the two users' thread, made on the first one; null for an empty message or no such user. */
	public synchronized Conversation send(User from, int toUserId, String text) {
		User to = server.users.get(toUserId);
		if (to == null || to == from || text.trim().isEmpty()) {
			return null;
		}
		Conversation c = find(from.id, toUserId);
		if (c == null) {
			c = new Conversation();
			c.id = nextId++;
			c.a = from;
			c.b = to;
			threads.put(c.id, c);
		}
		Message m = new Message();
		m.id = nextId++;
		m.from = from;
		m.text = text;
		m.timestamp = System.currentTimeMillis() / 1000;
		c.messages.add(m);
		c.unread.remove(from.id);
		c.unread.add(to.id);
		notify(to.id, "MESSAGE", c.id);
		return c;
	}

	/** Hides the thread's messages so far from the user alone. */
	JsonObject deleteThread(Request r) {
		Conversation c = thread(r);
		if (c == null) {
			return null;
		}
		c.start.put(r.user.id, c.messages.size());
		c.unread.remove(r.user.id);
		return new JsonObject();
	}

	JsonObject invite(Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("challengeSent", challenge(r.user, r.getInt("inviteId"), r.getInt("app_id"), r.get("data"),
				"true".equals(r.get("onlineOnly")), r.getInt("expiration"), r.params.getOrDefault("type", "CUSTOM")) != null);
		return o;
	}

	/** Null when the user is unknown, oneself, or offline for an online-only challenge. */
	public synchronized Challenge challenge(User from, int toUserId, int appId, String data, boolean onlineOnly, int expiration, String type) {
		User to = server.users.get(toUserId);
		if (to == null || to == from || (onlineOnly && !online(toUserId))) {
			return null;
		}
		Challenge c = new Challenge();
		c.id = nextId++;
		c.from = from;
		c.to = to;
		c.appId = appId;
		c.data = data;
		c.onlineOnly = onlineOnly;
		c.type = type;
		c.expires = expiration > 0 ? System.currentTimeMillis() / 1000 + expiration : 0;
		challenges.put(c.id, c);
		notify(to.id, "CHALLENGE", c.id);
		return c;
	}

	/** Only the challenged user answers, once, before it expires; the challenger is told. */
	JsonObject challengeStatus(Request r) {
		Challenge c = challenges.get(r.getInt("challengeId"));
		String status = r.get("status");
		boolean ok = c != null && c.to == r.user && "PENDING".equals(c.status)
				&& (c.expires == 0 || System.currentTimeMillis() / 1000 <= c.expires)
				&& ("ACCEPTED".equals(status) || "DECLINED".equals(status));
		if (ok) {
			c.status = status;
			notify(c.from.id, "CHALLENGE", c.id);
		}
		JsonObject o = new JsonObject();
		o.addProperty("ok", ok);
		return o;
	}

	JsonObject getChallenge(Request r) {
		Challenge c = challenges.get(r.getInt("challengeId"));
		JsonObject o = new JsonObject();
		if (c != null && r.user != null && (c.to == r.user || c.from == r.user)) {
			JsonObject j = new JsonObject();
			j.addProperty("id", c.id);
			j.add("user", c.from.json());
			j.add("app", app(c.appId));
			j.addProperty("status", c.status);
			j.addProperty("type", c.type);
			j.addProperty("data", c.data);
			j.addProperty("onlineOnly", c.onlineOnly);
			o.add("challenge", j);
		}
		return o;
	}

	/** The user's notifications not yet fetched; each is given once. */
	JsonObject getNotifications(Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		JsonArray a = notifications.remove(r.user.id);
		o.add("notifications", a == null ? new JsonArray() : a);
		return o;
	}
}
