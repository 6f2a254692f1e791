/*
 * Stand-in for the rewards SDK's vendor web service (com.beltetor.sdk talks to it): a small HTTP server on
 * 127.0.0.1, in the same JVM, started by the tests. It issues and checks auth tokens, grants user access,
 * registers devices, takes usage reports, and runs earn and unmanaged purchase transactions from its own state.
 * Replies are {"return": ...}, or {"error": {"substate", "exception": {"message"}}} with a 4xx status; an
 * unknown token gets 401; a new earn or reservation is answered 202 (accepted, still processing) and is done
 * when asked again.
 * Purchases are billing: they answer unpaid (insufficient funds)
 * unless code among the tests sets paid (the tests' Billing).
 */
package com.beltetor.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkServer {
	/** The system property that gives the SDK its base URL. */
	public static final String BASE_URL_PROPERTY = "beltetor.sdk.base_url";

	private static SdkServer _Instance;

	private final HttpServer _server;
	private final String _baseUrl;
	/** token to user access id (null until granted) */
	private final Map<String, String> _tokens = new ConcurrentHashMap<String, String>();
	/** installation id to device object id */
	private final Map<String, String> _devices = new ConcurrentHashMap<String, String>();
	/** client transaction id to its state */
	private final Map<String, String> _transactions = new ConcurrentHashMap<String, String>();
	private volatile int _usageEvents = 0;
	/** Unpaid; only code among the tests sets it. */
	volatile boolean paid = false;

	private SdkServer() throws IOException {
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.setExecutor(Executors.newFixedThreadPool(8, r -> {
			Thread thread = new Thread(r, "SdkServer");
			thread.setDaemon(true);
			return thread;
		}));
		_server.createContext("/", this::handle);
		_server.start();
		_baseUrl = "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
	}

	/** Starts the server once per JVM (class loader) and points the SDK at it. */
	public static synchronized SdkServer start() throws IOException {
		if (_Instance == null) {
			_Instance = new SdkServer();
		}
		System.setProperty(BASE_URL_PROPERTY, _Instance._baseUrl);
		return _Instance;
	}

	public int getUsageEvents() {
		return _usageEvents;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JSONObject reply;
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			String token = exchange.getRequestHeaders().getFirst("Authorization");
			if (path.equals("base_config/config")) {
				reply = ok(new JSONObject().put("metadata", new JSONArray().put(new JSONObject().put("key", "webview.default_url").put("value", _baseUrl + "rewards/page"))));
			} else if (path.equals("rewards/page")) {
				byte[] page = "<html><body>Rewards</body></html>".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
				return;
			} else if (path.equals("authorization/authorize")) {
				if (isEmpty(params.get("application_key"))) {
					status = 400;
					reply = error("invalid_request", "application_key is required");
				} else {
					token = "tok-" + UUID.randomUUID();
					_tokens.put(token, "");
					reply = ok(new JSONObject().put("auth_token", token));
				}
			} else if (token == null || !_tokens.containsKey(token)) {
				status = 401;
				reply = error("invalid_token", "The authorization token is unknown");
			} else if (path.equals("user/user_access")) {
				_tokens.put(token, "ua-" + UUID.randomUUID());
				reply = ok(new JSONObject().put("user_access_id", _tokens.get(token)));
			} else if (_tokens.get(token).isEmpty()) {
				status = 403;
				reply = error("no_user_access", "User access has not been granted");
			} else if (path.equals("user/user_device")) {
				String installation = params.get("installation_id");
				if (isEmpty(installation)) {
					status = 400;
					reply = error("invalid_request", "installation_id is required");
				} else {
					_devices.putIfAbsent(installation, "dev-" + UUID.randomUUID());
					reply = ok(new JSONObject().put("device_object_id", _devices.get(installation)));
				}
			} else if (path.equals("user/application_usage")) {
				int accepted = new JSONArray(params.get("app_usage")).length();
				synchronized (this) {
					_usageEvents += accepted;
				}
				reply = ok(new JSONObject().put("accepted", accepted));
			} else if (path.startsWith("transaction/")) {
				String id = params.get("client_transaction_id");
				if (isEmpty(id)) {
					status = 400;
					reply = error("invalid_request", "client_transaction_id is required");
				} else {
					String next = transaction(path.substring("transaction/".length()), id);
					if (next.startsWith("!")) {
						status = next.startsWith("!funds") ? 402 : 409;
						reply = error(next.substring(1), next.startsWith("!funds") ? "User hasn't sufficient funds for this purchase" : "Transaction " + id + " is " + _transactions.get(id));
					} else if (next.equals("PENDING")) {
						status = 202;
						reply = ok(new JSONObject().put("client_transaction_id", id).put("state", next));
					} else {
						reply = ok(new JSONObject().put("client_transaction_id", id).put("state", next));
					}
				}
			} else {
				status = 404;
				reply = error("not_found", path);
			}
		} catch (Exception e) {
			status = 400;
			reply = error("invalid_request", String.valueOf(e));
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Moves a transaction on; returns its new state, or "!" and a substate when the step is refused. */
	private synchronized String transaction(String operation, String id) {
		String state = _transactions.get(id);
		String next;
		if (operation.equals("earn")) {
			next = (state == null) ? "PENDING" : "DONE";
		} else if (operation.equals("purchase_unmanaged/reserve")) {
			next = !paid ? "!funds" : (state == null) ? "PENDING" : (state.equals("PENDING") || state.equals("RESERVED")) ? "RESERVED" : "!conflict";
		} else if (operation.equals("purchase_unmanaged/confirm")) {
			next = ("RESERVED".equals(state) || "DONE".equals(state)) ? "DONE" : "!conflict";
		} else if (operation.equals("purchase_unmanaged/cancel")) {
			next = ("RESERVED".equals(state) || "CANCELED".equals(state)) ? "CANCELED" : "!conflict";
		} else {
			return "!not_found";
		}
		if (!next.startsWith("!")) {
			_transactions.put(id, next);
		}
		return next;
	}

	private static JSONObject ok(JSONObject value) throws Exception {
		return new JSONObject().put("return", value);
	}

	private static JSONObject error(String substate, String message) {
		try {
			return new JSONObject().put("error", new JSONObject().put("substate", substate).put("exception", new JSONObject().put("message", message)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> parse(String text) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		if (!isEmpty(text)) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				result.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return result;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
