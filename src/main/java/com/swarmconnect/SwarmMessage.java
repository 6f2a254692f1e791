/*
 * Holds one received message and sends new messages. sendMessage reports through a
 * SwarmMessageThread.SentMessageCB and is also used by thread replies.
 */
package com.swarmconnect;

import java.util.Date;

public class SwarmMessage {
	public int id;
	public String message;
	
	public SwarmUser from;
	public long timestamp;
	
	public Date getSentDate() {
		// timestamp is taken as seconds and scaled to the milliseconds Date expects, so 1500
		// becomes 1500000 ms.
		return new Date(timestamp * 1000);
	}
	
	
	/**
	 * Success passes on the newThread flag and threadId read from the request. Failure calls
	 * sendFailed. A null cb still sends the message.
	 */
	public static void sendMessage(int userId, String message, final SwarmMessageThread.SentMessageCB cb) {
		SendMessageRequest req = new SendMessageRequest();
		req.toUserId = userId;
		req.message = message;
		req.cb = new APICall.APICallback() {
			public void gotAPI(APICall c) {
				SendMessageRequest r = (SendMessageRequest)c;
				if (cb != null) {
					cb.sentMessage(r.newThread, r.threadId);
				}
			};
			
			public void requestFailed() {
				if (cb != null) {
					cb.sendFailed();
				}
			};
		};
		req.run();
	}
}
