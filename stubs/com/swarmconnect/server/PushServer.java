// Stand-in for the push host of com.swarmconnect, on 127.0.0.1 in this JVM: over HTTP it keeps each client's
// groups (groups.php) and hands out the entries waiting for a client (notifications.php); on its socket
// (2-byte length frames, the first body byte the packet id) a client names itself (HELLO, "clientId\nappId\n
// appAuth") and is told when entries wait (NOTIFY). start() sets swarm.push.url and swarm.push.socket.
package com.swarmconnect.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
	public static final String URL_PROPERTY = "swarm.push.url", SOCKET_PROPERTY = "swarm.push.socket";
	static final int HELLO = 2, NOTIFY = 3;

	/** Each client's groups, by client id. */
	public final Map<String, List<String>> groups = new HashMap<String, List<String>>();
	/** The entries (JSON objects) waiting for each client. */
	public final Map<String, List<String>> waiting = new HashMap<String, List<String>>();
	/** The open connections of the clients that named themselves. */
	public final Map<String, Socket> connected = new HashMap<String, Socket>();
	private HttpServer http;
	private ServerSocket socket;

	public static PushServer start() throws IOException {
		PushServer s = new PushServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		s.socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(s::accept, "push stand-in");
		accept.setDaemon(true);
		accept.start();
		System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + s.http.getAddress().getPort());
		System.setProperty(SOCKET_PROPERTY, "127.0.0.1:" + s.socket.getLocalPort());
		return s;
	}

	public synchronized void stop() throws IOException {
		http.stop(0);
		socket.close();
		for (Socket c : connected.values()) {
			c.close();
		}
	}

	/** Leaves the entry for every client of the group and tells each connected one. */
	public synchronized void push(String group, String entry) throws IOException {
		for (Map.Entry<String, List<String>> e : groups.entrySet()) {
			if (e.getValue().contains(group)) {
				waiting.computeIfAbsent(e.getKey(), k -> new ArrayList<String>()).add(entry);
				send(e.getKey(), new byte[] {NOTIFY});
			}
		}
	}

	/** Writes one frame, length and body in one write, to the client's connection, if it has one. */
	public synchronized void send(String clientId, byte[] body) throws IOException {
		Socket c = connected.get(clientId);
		if (c != null) {
			OutputStream out = c.getOutputStream();
			out.write(ByteBuffer.allocate(2 + body.length).putShort((short) body.length).put(body).array());
			out.flush();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String client = params.get("clientid"), body = null;
		synchronized (this) {
			if (client != null && ex.getRequestURI().getPath().equals("/groups.php")) {
				groups.put(client, new ArrayList<String>(Arrays.asList(params.getOrDefault("groups", "").split(","))));
				body = "{}";
			} else if (client != null && ex.getRequestURI().getPath().equals("/notifications.php")) {
				List<String> entries = waiting.remove(client);
				body = "{\"notifications\":[" + (entries == null ? "" : String.join(",", entries)) + "]}";
			}
		}
		byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket c = socket.accept();
				Thread reader = new Thread(() -> read(c), "push stand-in client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads a client's frames until it goes: a HELLO names it, pings need no answer. */
	private void read(Socket c) {
		String client = null;
		try (DataInputStream in = new DataInputStream(c.getInputStream())) {
			while (true) {
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				if (body.length > 0 && body[0] == HELLO) {
					client = new String(body, 1, body.length - 1, StandardCharsets.UTF_8).split("\n")[0];
					synchronized (this) {
						connected.put(client, c);
					}
				}
			}
		} catch (IOException e) {
			synchronized (this) {
				connected.remove(client, c);
			}
		}
	}
}
