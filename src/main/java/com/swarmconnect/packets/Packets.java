package com.swarmconnect.packets;

import java.nio.charset.StandardCharsets;

/**
 * The push connection's packets: the first byte of a body is its id (0 from the server closes the
 * connection).
 */
public class Packets {
	/** Client to server: keeps the connection alive. */
	public static final int PING = 1;
	/** Client to server: names the client, as "clientId\nappId\nappAuth". */
	public static final int HELLO = 2;
	/** Server to client: notifications are waiting to be fetched. */
	public static final int NOTIFY = 3;

	public static final byte[] pingPayload = { PING };

	public static byte[] hello(String clientId, int appId, String appAuth) {
		byte[] text = (clientId + "\n" + appId + "\n" + appAuth).getBytes(StandardCharsets.UTF_8);
		byte[] body = new byte[text.length + 1];
		body[0] = HELLO;
		System.arraycopy(text, 0, body, 1, text.length);
		return body;
	}
}
